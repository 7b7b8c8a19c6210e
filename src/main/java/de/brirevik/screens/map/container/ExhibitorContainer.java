/*
 * Shows one exhibitor as a map card with a name, a logo and a subtitle counting further exhibitors
 * at the same booth, and routes taps through the event bus. A caller first sets the booth id and
 * count with setBoothIdAndNumber, then calls showExhibitor, which reads those fields to build the
 * subtitle and attach the click target. showView collapses or restores the card's height. The
 * three child views are bound during construction by inflating the layout into this view.
 */
package de.brirevik.screens.map.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.services.image.PicassoHolder;
import de.brirevik.util.StringUtils;

public class ExhibitorContainer extends RelativeLayout {

    @InjectView(R.id.exhibitor_detail_title_text) TextView exhibitorName;
    @InjectView(R.id.exhibitor_detail_subtitle_text) TextView subtitle;
    @InjectView(R.id.exhibitor_detail_title_logo) ImageView exhibitorLogo;

    /**
     * A null booth id marks a single-exhibitor card: the subtitle is empty, and a tap opens that
     * exhibitor's detail page instead of the booth's exhibitor list.
     */
    Long boothId = null;
    int numberOfExhibitors = 0;

    public ExhibitorContainer(Context context) {
        super(context);
        init(context);
    }

    public ExhibitorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExhibitorContainer(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExhibitorContainer(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Must run before showExhibitor, because the subtitle is built from these values when the
     * exhibitor is shown; the click handler reads boothId later, at tap time.
     */
    public void setBoothIdAndNumber(Long boothId, int num){
        this.boothId = boothId;
        this.numberOfExhibitors = num;
    }

    protected void init(Context context) {
        this.setBackgroundColor(getResources().getColor(R.color.white));
        View rootView = inflate(getContext(), R.layout.custom_exhibitor_map_layout, this);
        ButterKnife.inject(this,rootView);
    }

    public void showExhibitor(final Exhibitor exhibitor){

        String exhibitorNameText = StringUtils.formatString(exhibitor.shortName);

        if(this.boothId != null){
            // With three exhibitors the subtitle reads "+2" followed by the partner-exhibitors
            // string, counting only those not shown on the card.
            subtitle.setText("+" +(this.numberOfExhibitors - 1)+ " " + getContext().getString(R.string.exhibitor_detail_partner_exhibitors));
        }else{
            subtitle.setText("");
        }
        Log.v("ExhibitorContainer", exhibitorNameText);

        exhibitorName.setText(exhibitorNameText);
        PicassoHolder.getInstance(getContext());
        // The logo is cropped to fill a square 64 dp on each side, converted to pixels for the
        // current screen.
        Picasso.with(getContext()).load(exhibitor.logo)
                .centerCrop()
                .resize(ViewUtil.pxFromDp(64, getContext()), ViewUtil.pxFromDp(64, getContext()))
                .into(exhibitorLogo);


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(boothId==null){
                    AnalyticsHelper.detailMapTrack(new TrackType("exhibitor/", exhibitor._id));
                    // show exhibitor detail page
                    String url = TextUtils.expandTemplate("exhibitor/^1", String.valueOf
                            ((exhibitor._id))).toString();
                    // expandTemplate replaces ^1 with the id, so id 42 routes to "exhibitor/42".
                    EventBus.getDefault().post(new RouterEvent(url));
                }else{
                    //Open list view of exhibitors
                    EventBus.getDefault().post(new RouterEvent("map_exhibitor/" + boothId));
                }

            }
        });

    }

    public void showView(boolean show){
        if(show==false){
            // Zero height hides the card while it stays in the layout; both branches need layout
            // params, so the view must already sit in a parent.
            getLayoutParams().height = 0;
        }else{
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
        invalidate();
    }
}
