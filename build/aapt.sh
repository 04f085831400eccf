#!/usr/bin/env bash
# Packages src/main/res with every AAR's res/ into the resource file that Robolectric reads,
# writes the R classes, and puts each AAR's classes.jar on the class path (target/classes).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the code imports and does not hold by hand.
CODE_PACKAGES="com.brivozo com.oppo.uccreditlib color.support.v7.appcompat com.nearme.player.ui.show
com.heytap.vip.sdk com.veldetor.os_feature com.nearme.themespace.framework com.heytap.uccreditlib
com.heytap.nearx.uikit com.heytap.themestore.core com.nearme.themespace.videoshow com.nearme.instant.router
com.nearme.framework com.heytap.webview.extension com.heytap.sauaar com.heytap.msp.sdk com.platform.oms.oauth
com.android.providers.downloads com.customer.feedback.sdk"
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
extra=$(echo $CODE_PACKAGES | tr ' ' ':')
for a in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    extra="$extra:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.nearme.themespace
PROPS
