#!/usr/bin/env bash
# Unpacks every AAR that Maven resolved (target/aars.txt): its classes.jar and libs/*.jar go into
# target/classes, its res into target/aar/<name>/res. Then aapt links the app's resources with
# the libraries' into target/resources.ap_ and writes R for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/classes/com/android/tools
stamp=$T/aar/.stamp
if [ -f $stamp ] && [ $stamp -nt $T/aars.txt ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $stamp)" ]; then
  exit 0
fi
ress=() pkgs=()
IFS=: read -ra aars < $T/aars.txt || true
for a in "${aars[@]}"; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes || true; done
    if [ -d "$d/res" ]; then
      # aapt v1 does not take some newer resource syntax: rewrite the unpacked copy
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*")\s*/>#<item type="id" name=\1/>#g' {} +
      python3 - "$d/res" <<'PY'
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        p = os.path.join(root, f)
        if not f.endswith('.xml'): continue
        s = open(p, encoding='utf-8').read()
        if '/values' in root:
            t = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', s)
            t = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', t)
        else:
            seen, out = set(), []
            def fix(m):
                name = m.group(2)
                if m.group(1) == '@+id/':
                    seen.add(name); return m.group(0)
                if name in seen: return m.group(0)
                seen.add(name); return '"@+id/' + name
            t = re.sub(r'"(@\+id/|@id/)([A-Za-z0-9_]+)', lambda m: fix(m) if m.group(1)=='@+id/' else fix(m), s)
        if t != s: open(p, 'w', encoding='utf-8').write(t)
PY
    fi
  fi
  [ -d "$d/res" ] && ress+=(-S "$d/res") || true
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${ress[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
root=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.dorveria.statusdownloaderforwa
P
touch $stamp
