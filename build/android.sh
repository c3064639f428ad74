#!/bin/bash
# Android side of the build, run by Maven in generate-sources (see pom.xml):
#  - unpacks the support library's AARs: their classes.jar into target/classes, their res/ for aapt;
#  - generates com.selrano.portal.R with Debian's aapt (packages aapt, android-framework-res) and
#    packs src/main/assets (the help pages) with the resources;
#  - writes the config Robolectric reads to find the resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
for f in $T/aars/*.aar $T/aars/*.jar $T/test-aars/*.aar; do
  name=$(basename "${f%.*}")
  d=$T/aar/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    if [[ $f == *.aar ]]; then unzip -q -o "$f" -d "$d"; else cp "$f" "$d/classes.jar"; fi
    if [[ $f != $T/test-aars/* && -f "$d/classes.jar" ]]; then
      unzip -q -o "$d/classes.jar" -d $T/classes
    fi
  fi
  if [[ $f != $T/test-aars/* && -d "$d/res" ]] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
done
rm -rf $T/classes/META-INF
# The monitor AAR is a test dependency: surefire takes its classes.jar from target/aar/monitor.
[ -d $T/aar/monitor ] || ln -s monitor-1.8.0 $T/aar/monitor
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ABS/$T/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_custom_package=com.selrano.portal
PROPS
