#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path, builds
# the content database from its SQL and makes R with aapt (see ../shared/android-build.md).
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools $T/assets
S=""; P="de.brirevik.app"
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && (unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' || true)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S="$S -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    P="$P:$pkg"
  fi
done
rm -rf $T/assets && mkdir -p $T/assets
cp -r src/main/assets/. $T/assets/
find src/main/assets -name "*.sql" | while read -r sql; do
  [ -e "$sql" ] || continue
  db=$T/assets/${sql#src/main/assets/}; db=${db%.sql}.sqlite3
  python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1]).read()); c.commit()' "$sql" "$db"
  rm -f "$T/assets/${sql#src/main/assets/}"
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  --auto-add-overlay --extra-packages "$P" -I $FW -A $T/assets -F $T/resources.ap_
ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ABS/$T/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_custom_package=de.brirevik.hm
android_merged_assets=$ABS/$T/assets
PROPS
