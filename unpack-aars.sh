#!/bin/sh
# Unpacks each AAR in $1 into $2/<name>/ and its classes.jar into $3 (Maven puts no AAR on a class path).
set -e
mkdir -p "$2" "$3" "$(dirname "$2")/generated-sources/r"
for f in "$1"/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar)
  [ -f "$2/$n/classes.jar" ] && continue
  mkdir -p "$2/$n"
  (cd "$2/$n" && jar xf "$f")
  (cd "$3" && jar xf "$2/$n/classes.jar")
done
rm -rf "$3/META-INF"
