#!/usr/bin/env bash
# The Android steps Maven cannot do by itself. Run by maven-antrun-plugin in phase
# generate-sources, after maven-dependency-plugin:build-classpath has written the
# AAR lists BUILD_DIR/android/aars-{compile,runtime,test}.txt (Maven's order).
#
#   android-prepare.sh BUILD_DIR MANIFEST RES_DIR ASSETS_DIR MAVEN_COMPILE_CP MAVEN_TEST_CP LOCAL_REPO
#
#  1. unpacks every AAR into BUILD_DIR/aar/<its path in the local repository>/ (again only
#     when the .aar changed)
#  2. runs Debian's aapt (v1) on RES_DIR + the res/ of every runtime AAR, against
#     framework-res.apk (API 29): R.java for the app package and for every AAR package
#     whose R.txt is not empty (BUILD_DIR/generated-sources/aapt), and the binary
#     resource apk BUILD_DIR/android/resources.ap_ (with ASSETS_DIR)
#  3. writes BUILD_DIR/android/classpath.properties, read back into Maven properties:
#       android.compile.classpath  Maven's compile classpath + AAR jars (javac -classpath)
#       android.test.classpath     Maven's test classpath + AAR jars    (javac -classpath)
#       android.test.jars          the AAR jars alone, comma-separated  (surefire)
#  4. writes BUILD_DIR/generated-test-resources/android/com/android/tools/test_config.properties
#     (Robolectric finds the resource apk through it)
set -euo pipefail

build_dir=$1 manifest=$2 res_dir=$3 assets_dir=$4 maven_compile_cp=$5 maven_test_cp=$6 local_repo=$7
framework_res=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null ||
  { echo "android-prepare: no '$aapt': apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework_res" ] ||
  { echo "android-prepare: no $framework_res: apt-get install android-framework-res" >&2; exit 1; }

out=$build_dir/android
aar_root=$build_dir/aar
gen=$build_dir/generated-sources/aapt
cfg_dir=$build_dir/generated-test-resources/android/com/android/tools
mkdir -p "$out" "$aar_root" "$cfg_dir"

aars() {  # list the .aar files of one scope, one a line, in Maven's order
  local f=$out/aars-$1.txt
  [ -s "$f" ] && tr ':' '\n' <"$f" | grep '\.aar$' || true
}
dir_of() { local f=${1#"$local_repo"/}; echo "$aar_root/${f%.aar}"; }
jars_of() {  # classes.jar and libs/*.jar of the AARs of one scope
  local a d j
  while read -r a; do
    d=$(dir_of "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && echo "$j"; done
  done < <(aars "$1")
}

# javac only sees the AAR jars through -classpath, so Maven's up-to-date check misses an AAR
# change: start the classes over when the list of AARs changed
if ! cmp -s "$out/aars-test.txt" "$out/aars-test.last" 2>/dev/null; then
  rm -rf "$build_dir/classes" "$build_dir/test-classes"
  cp "$out/aars-test.txt" "$out/aars-test.last"
fi

# --- 1. unpack --------------------------------------------------------------------------
while read -r a; do
  d=$(dir_of "$a")
  if [ ! -f "$d/.unpacked" ] || [ "$a" -nt "$d/.unpacked" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    # AAR res is source, written for aapt2; rewrite the few aapt2-only spellings for aapt v1:
    #  values: <id name="x"/> (lifecycle 2.3, savedstate 1.1) and a format on a framework attr
    #          inside a styleable (constraintlayout 2.0)
    #  other XML: a reference to an id declared further down the same file (material 1.4
    #          layouts): "@id/x" -> "@+id/x", which means the same id
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
    fi
    touch "$d/.unpacked"
  fi
done < <(aars test)

# --- 2. aapt: the app's res first, then every runtime AAR's res in Maven's order ------------
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
res_args=(-S "$res_dir")
packages=()
while read -r a; do
  d=$(dir_of "$a")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -s "$d/R.txt" ] && packages+=("$(pkg_of "$d/AndroidManifest.xml")")
done < <(aars runtime)
extra=$(printf '%s\n' "${packages[@]}" | grep . | sort -u | paste -sd: - || true)
asset_args=()
[ -d "$assets_dir" ] && asset_args=(-A "$assets_dir")

# rerun only when an input changed, so that R.java keeps its timestamp otherwise
stamp=$( { echo "${res_args[*]} ${asset_args[*]} $extra"; cat "$manifest";
           { find "$res_dir" "$assets_dir" -type f -printf '%p %s %T@\n' 2>/dev/null || true; } | sort; } | md5sum)
if [ "$(cat "$out/aapt.stamp" 2>/dev/null)" != "$stamp" ] || [ ! -f "$out/resources.ap_" ] || [ ! -d "$gen" ]; then
  rm -rf "$gen" "$out/aapt.stamp" && mkdir -p "$gen"
  "$aapt" package -f -m --auto-add-overlay \
    -M "$manifest" -I "$framework_res" \
    "${res_args[@]}" "${asset_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -J "$gen" -F "$out/resources.ap_"
  echo "$stamp" >"$out/aapt.stamp"
else
  echo "android-prepare: resources up to date"
fi

# --- 3. classpaths ------------------------------------------------------------------------
join() { paste -sd"$1" -; }
{
  echo "android.compile.classpath=$( { tr ':' '\n' <<<"$maven_compile_cp"; jars_of compile; } | grep . | join : )"
  echo "android.test.classpath=$( { tr ':' '\n' <<<"$maven_test_cp"; jars_of test; } | grep . | join : )"
  echo "android.test.jars=$(jars_of test | join ,)"
} >"$out/classpath.properties"

# --- 4. Robolectric's test config ---------------------------------------------------------
cat >"$cfg_dir/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$assets_dir
android_custom_package=$(pkg_of "$manifest")
EOF
echo "android-prepare: $(aars test | wc -l) AARs, $(( ${#res_args[@]} / 2 )) res dirs, R for $(pkg_of "$manifest") + ${#packages[@]} library packages"
