#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and links the app's
# resources with aapt into one table, writing an R for every R package that the code imports.
set -e
T=target
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
RES="-S src/main/res"
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar-res/$n; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && [ -n "$(ls -A $d/res)" ] && RES="$RES -S $d/res"
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# The project's own R packages (the given R.java files of com.baidu.eduai.timetable and res_*_sdk stay as they are).
PK="$PK:$(tr '\n' ':' < build/r-packages.txt)"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "${PK#:}" -F $T/resources.ap_
# aapt also writes the app package's Manifest.java only when permissions are declared; the given one stays.
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.baidu.eduai
EOT
