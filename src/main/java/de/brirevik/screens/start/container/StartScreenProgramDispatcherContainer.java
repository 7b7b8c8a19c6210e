/*
 * Start screen module that shows a ProgramDispatcher in start-screen mode under a header whose
 * right-hand button routes elsewhere. Construction sets both header texts, wires that button and
 * installs the dispatcher as content. start() then asks the hosting activity to run a loader with
 * the dispatcher as its callbacks.
 */
package de.brirevik.screens.start.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.brirevik.IActivity;
import de.brirevik.container.IContainer;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.dispatcher.container.ProgramDispatcher;

public class StartScreenProgramDispatcherContainer extends ModulContainer implements IContainer {
    private ProgramDispatcher programDispatcher;

    public StartScreenProgramDispatcherContainer(Context context) {
        super(context);
        init();
    }

    public StartScreenProgramDispatcherContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StartScreenProgramDispatcherContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setTopline(R.string.start_screen_program_header);
        setToplineRight(R.string.start_screen_program_button_show_program);
        // toplineRightContainer comes from ModulContainer and must already exist when init runs
        // after the super constructor. A click posts the route key "programm" on the default
        // EventBus.
        toplineRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RouterEvent("programm"));
            }
        });
        programDispatcher = new ProgramDispatcher(getContext(), ProgramDispatcher.MODE_START_SCREEN);
        setContent(programDispatcher);
    }


    /**
     * The context must implement IActivity, or the cast throws ClassCastException.
     */
    @Override
    public void start() {
        ((IActivity) getContext()).initLoader(R.id.loader_program_dispatcher_start_screen, null, programDispatcher, false);
    }

    /**
     * Sort key for compareTo, which orders containers ascending by position.
     */
    private int position;

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(IContainer another) {
        return position - another.getPosition();
    }

    @Override
    public int getPosition() {
        return position;
    }

}
