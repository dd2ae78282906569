#!/bin/bash
# Does the Android part of the build that Maven has no plug-in for: puts the classes of the AARs that
# maven-dependency-plugin copied to target/aar into target/classes, has Debian's aapt make R and the resource apk,
# and writes the test_config.properties through which Robolectric loads that apk.
set -e
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p $t/classes/com/android/tools $t/generated-sources/r
res=() packages=()
for file in $t/aar/*.aar; do
    aar=${file%.aar}
    unzip -qo $file -d $aar
    unzip -qo $aar/classes.jar -d $t/classes
    [ -d $aar/res ] && res+=(-S $aar/res)
    [ -s $aar/R.txt ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r \
    --extra-packages $(IFS=:; echo "${packages[*]}")
cat > $t/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=youtube.com.earnbyvideos
END
