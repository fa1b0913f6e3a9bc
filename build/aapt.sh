#!/bin/sh
# Compile src/main/res (+ src/main/assets, + the res of the menudrawer and circleimageview aars) with aapt1 into target/aapt/resources.ap_, pinning every
# resource id to its value in the app's own R.java (aapt's own R.java is never compiled), and
# write Robolectric's com/android/tools/test_config.properties.  Run from the project dir.
set -eu
PKG=com.calbedor.newtourongsu
RJAVA=src/main/java/com/calbedor/newtourongsu
FW=/usr/share/android-framework-res/framework-res.apk
OUT=target/aapt
AAR=target/aar
AAPT="aapt package -f -M src/main/AndroidManifest.xml -I $FW -S $OUT/res --auto-add-overlay -S $AAR/menudrawer/res -S $AAR/circleimageview/res"
[ -d src/main/assets ] && AAPT="$AAPT -A src/main/assets"
[ ! -e src/main/res/values/public.xml ] || { echo "aapt.sh generates values/public.xml" >&2; exit 1; }
rm -rf "$OUT" && mkdir -p "$OUT/test-config/com/android/tools" && cp -r src/main/res "$OUT/res"
PUB="$OUT/res/values/public.xml"
# "type name id" of every resource in an apk; names as in R ('.' -> '_'); $5 = real name
dump() { aapt dump resources "$1" | awk '$1 == "spec" && $2 == "resource" { s = $4
  sub(/:$/, "", s); sub(/^[^:]*:/, "", s); split(s, tn, "/"); n = tn[2]; gsub(/\./, "_", n)
  print tn[1], n, $3, tn[2] }'; }
ids() { awk '$1 == "id" { printf "<item type=\"id\" name=\"%s\"/>\n", $2 }' "$OUT/r.txt"; }

# 1. the app's R.java -> r.txt: "type name 0x7f......" (int constants, not int[])
awk '
  function num(s,  n, i) { if (s !~ /^0[xX]/) return s + 0
    s = tolower(substr(s, 3)); n = 0
    for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
    return n }
  /static final class/ { t = $0; sub(/.*class[ \t]+/, "", t); sub(/[ \t{].*/, "", t) }
  t != "styleable" && match($0, /int[ \t]+[A-Za-z0-9_]+[ \t]*=[ \t]*[0-9a-fA-FxX]+/) {
    s = substr($0, RSTART + 3, RLENGTH - 3); gsub(/[ \t]/, "", s); split(s, kv, "=")
    printf "%s %s 0x%08x\n", t, kv[1], num(kv[2]) }' "$RJAVA/R.java" | sort -u > "$OUT/r.txt"
# the aars' own resources (their R.txt) take the next free ids of each type, so that none takes the
# id of a hand-R resource that res/ lacks; in the order of their own ids, as the aars' classes hold
# styleable indexes compiled against that order
sort -k4 $AAR/*/R.txt | awk '
  function num(s,  n, i) { s = tolower(substr(s, 3)); n = 0
    for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
    return n }
  NR == FNR { id[$1 " " $2]; v = num($3)
    if (v > max[$1]) max[$1] = v; next }
  $1 == "int" && $2 != "styleable" && !(($2 " " $3) in id) { id[$2 " " $3]
    printf "%s %s 0x%08x\n", $2, $3, ++max[$2] }' "$OUT/r.txt" - >> "$OUT/r.txt"

# 2. pass 1 (ids of R.id declared, as aapt1 refuses <public type="id"> for ids made only by @+id):
#    which resources does res/ define, under which real names (R.style.A_B is style "A.B")?
{ echo '<resources>'; ids; echo '</resources>'; } > "$PUB"
$AAPT --no-crunch -F "$OUT/pass1.ap_"
dump "$OUT/pass1.ap_" > "$OUT/defined.txt"

# 3. public.xml: the id items + one <public> per hand-R entry that res/ defines (an undefined
#    <public> is a hard aapt error); entries missing from res/ are listed in missing.txt
{ echo '<resources>'; ids
  awk 'NR == FNR { id[$1 " " $2] = $3; next } ($1 " " $2) in id {
    printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $4, id[$1 " " $2] }' \
    "$OUT/r.txt" "$OUT/defined.txt"
  echo '</resources>'; } > "$PUB.new" && mv "$PUB.new" "$PUB"
awk 'NR == FNR { d[$1 " " $2]; next } !(($1 " " $2) in d)' "$OUT/defined.txt" "$OUT/r.txt" > "$OUT/missing.txt"
[ -s "$OUT/missing.txt" ] && echo "aapt.sh: $(wc -l < "$OUT/missing.txt") hand-R resources not in res/ (see $OUT/missing.txt)" >&2

# 4. pass 2: the resources apk (aapt's R.java goes to $OUT/gen for reference only)
mkdir -p "$OUT/gen" && $AAPT -F "$OUT/resources.ap_" -J "$OUT/gen"
#    the two aars' R classes, with the app's ids, are compiled (build-helper adds $OUT/extra)
for p in net.simonvt.menudrawer de.hdodenhof.circleimageview; do
  d="$OUT/extra/$(echo $p | tr . /)" && mkdir -p "$d" && $AAPT --custom-package $p -J "$d"
done

# 5. check: every hand-R name has its id; no extra resource took the id of a missing hand-R one
dump "$OUT/resources.ap_" | awk 'NR == FNR { byname[$1 " " $2] = $3; byid[$3] = $1 "/" $2; next }
  ($1 " " $2) in byname { if (byname[$1 " " $2] != $3) { print "id mismatch:", $0; bad = 1 }; next }
  $3 in byid { print $1 "/" $4, "got", $3, "= R." byid[$3] " (not in res/)"; bad = 1 }
  END { exit bad }' "$OUT/r.txt" - >&2

# 6. Robolectric's build-system API file (surefire puts $OUT/test-config on the test classpath)
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=$PKG
EOF
