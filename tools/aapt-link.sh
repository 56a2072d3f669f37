#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, links the app's and the libraries'
# resources with Debian's aapt and writes the libraries' R classes. Usage: aapt-link.sh BASEDIR TARGET APP_PACKAGE
set -euo pipefail
BASE=$1; T=$2; PKG=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APK=$T/resources.ap_
GEN=$T/generated-sources/aapt

if [ -f "$APK" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$T/aars" "$T/aars-test" "$0" "$BASE/tools/arsc-swap.py" -newer "$APK" 2>/dev/null | head -1)" ]; then
  echo "aapt-link: up to date"; exit 0
fi

rm -rf "$T/aar" "$T/aar-res" "$GEN"
mkdir -p "$T/aar" "$T/aar-res/zz-ids/values" "$T/classes" "$T/test-classes" "$GEN"

unpack() { # $1 aar dir, $2 classes output
  for f in "$1"/*.aar; do
    n=$(basename "$f" .aar); d=$T/aar/$n
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$T/aar-res/$n"
    fi
  done
}
unpack "$T/aars" "$T/classes"
[ -d "$T/aars-test" ] && unpack "$T/aars-test" "$T/test-classes"

# aapt v1 fixes for resources built for aapt2
find "$T/aar-res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
  -e '/<attr name="android:lStar"\s*\/>/d'
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "$T/aar-res" | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'
} > "$T/aar-res/zz-ids/values/ids.xml"

RES_ARGS=(-S "$BASE/src/main/res")
for d in "$T"/aar-res/*; do RES_ARGS+=(-S "$d"); done
EXTRA=""
for d in "$T"/aar/*; do
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case ":$EXTRA:" in *":$p:"*) ;; *) EXTRA="${EXTRA:+$EXTRA:}$p";; esac
  fi
done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -F "$APK" -J "$GEN" --output-text-symbols "$T" --extra-packages "$EXTRA"

# The app's R is checked in (src/main/java), so aapt's copy is not compiled.
rm -f "$GEN/${PKG//.//}/R.java"
# Give attr and anim the type ids that the checked-in R.java has (see tools/arsc-swap.py).
python3 "$BASE/tools/arsc-swap.py" "$APK" "$GEN"

# Strip javadoc and put android:lStar (0x01010647) back into ColorStateListItem, which aapt v1 cannot link.
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e '
  s#\s*/\*\*.*?\*/##gs;
  if (/int\[\] ColorStateListItem = \{\s*([^}]*)\}/) {
    my @ids = map { s/\s//gr } split /,/, $1;
    unless (grep { $_ eq "0x01010647" } @ids) {
      my @all = sort { hex($a) <=> hex($b) } (@ids, "0x01010647");
      my ($at) = grep { $all[$_] eq "0x01010647" } 0..$#all;
      my $list = join(", ", @all);
      s#(int\[\] ColorStateListItem = \{)\s*[^}]*\}#$1 $list }#;
      s#(int ColorStateListItem_\w+\s*=\s*)(\d+)#$1 . ($2 >= $at ? $2 + 1 : $2)#ge;
      s#(public static final int ColorStateListItem_android_alpha\s*=\s*\d+;)#$1\n        public static final int ColorStateListItem_android_lStar = $at;#;
    }
  }'
echo "aapt-link: linked $APK"
