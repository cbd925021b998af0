#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied to $OUT/aars, puts their classes into
# $OUT/classes (so javac and surefire see them), and runs aapt over the app's res plus every
# AAR's res, generating R.java for the app package and (--extra-packages) for each AAR package.
# Third-party AARs still built against the old support library (android.support.*) are first run
# through Jetifier (build/Jetify.java), as the Android Gradle plugin does with android.enableJetifier=true.
# usage: aapt-with-aars.sh <project.basedir> <project.build.directory> <app package> <jetifier class path> [extra R packages a:b]
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; JETIFIER_CP=${4:-}; APP_EXTRA=${5:-}   # APP_EXTRA: colon list of SDK packages whose R the app code names
FW=/usr/share/android-framework-res/framework-res.apk
AARS=$OUT/aars
EXP=$OUT/aars-exploded
CLASSES=$OUT/classes
RDIR=$OUT/generated-sources/aapt
APK=$OUT/android/resources.ap_
mkdir -p "$EXP" "$CLASSES" "$RDIR" "$(dirname "$APK")"   # aapt creates neither -J nor -F's folder

# Jetifier for non-androidx AARs whose classes name android/support/ types (file names carry the groupId:
#    copy-dependencies runs with prependGroupId=true)
jet_args=(); JET=$OUT/aars-jetified
for aar in "$AARS"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar")
  case "$name" in androidx.*|com.google.android.material.*) continue ;; esac
  rm -f "$OUT/jetify-probe.jar"
  unzip -p "$aar" classes.jar > "$OUT/jetify-probe.jar" 2>/dev/null || true
  if { unzip -p "$OUT/jetify-probe.jar" 2>/dev/null || true; } | grep -qa 'android/support/'; then   # || true: grep -q may close the pipe early
    mkdir -p "$JET"; jet_args+=("$aar" "$JET/$name")
  fi
done
rm -f "$OUT/jetify-probe.jar"
if [ ${#jet_args[@]} -gt 0 ]; then
  [ -n "$JETIFIER_CP" ] || { echo "aapt-with-aars: AARs need Jetifier but no jetifier class path given" >&2; exit 1; }
  echo "aapt-with-aars: jetifying $(( ${#jet_args[@]} / 2 )) AARs"
  java -cp "$JETIFIER_CP" "$BASE/build/Jetify.java" "${jet_args[@]}"
  for ((i = 0; i < ${#jet_args[@]}; i += 2)); do mv -f "${jet_args[i+1]}" "${jet_args[i]}"; done
fi

res_args=(-S "$BASE/src/main/res")     # first -S wins: the app's own resources override the AARs'
extra=(); if [ -n "$APP_EXTRA" ]; then IFS=: read -r -a extra <<< "$APP_EXTRA"; fi
n_aar=0; n_res=0
for aar in "$AARS"/*.aar; do
  [ -e "$aar" ] || continue
  n_aar=$((n_aar + 1))
  name=$(basename "$aar" .aar)
  d=$EXP/$name
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  # classes.jar plus any jars the AAR bundles in libs/
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    if { unzip -Z1 "$j" || true; } | grep -q '^META-INF/'; then
      unzip -q -o "$j" -x 'META-INF/*' -d "$CLASSES"
    else
      unzip -q -o "$j" -d "$CLASSES"   # (-x on a jar without META-INF/ prints a "caution")
    fi
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    res_args+=(-S "$d/res"); n_res=$((n_res + 1))
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  # an R class for the AAR's package only where its classes use one (<pkg>/R$id, R$styleable, ...):
  # each R.java holds every resource id of the app (~1.5 MB here), and javac time grows with their number
  if [ -n "$p" ] && [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -qaF "${p//.//}/R\$"; then
    extra+=("$p")
  fi
done

args=(package -f -m --auto-add-overlay --custom-package "$PKG"
      -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}"
      -I "$FW" -J "$RDIR" -F "$APK")
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
if [ ${#extra[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
echo "aapt-with-aars: $n_aar AARs exploded, $n_res with res, ${#extra[@]} extra R packages"
echo "aapt ${args[*]}"
exec aapt "${args[@]}"
