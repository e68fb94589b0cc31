#!/usr/bin/env bash
# Lays out the source files that compile so far as one package-shaped tree of symlinks, TARGET/ready-src,
# from the list LIST: one path a line, relative to BASEDIR, a folder or a file; src/main/java/P lands at P,
# stubs/NAME/P at P. Kotlin finds Java classes only by package path below a root, so the ready folders
# can't be roots of their own.
# Usage: ready-sources.sh BASEDIR TARGETDIR LIST
set -euo pipefail
base=$1; view=$2/ready-src; list=$3
rm -rf "$view"; mkdir -p "$view"
while read -r path; do
  case "$path" in ''|'#'*) continue ;; esac
  rel=${path#src/main/java/}
  [[ $path == src/main/java ]] && rel=.
  [[ $path == stubs/* ]] && rel=${path#stubs/*/}
  [[ $path == stubs/* && $rel == "$path" ]] && rel=.
  if [ -d "$base/$path" ]; then
    mkdir -p "$view/$rel"
    cp -rs "$base/$path/." "$view/$rel/"
  else
    mkdir -p "$view/$(dirname "$rel")"
    ln -s "$base/$path" "$view/$rel"
  fi
done < "$list"
echo "ready-src: $(find "$view" -name '*.java' -o -name '*.kt' | wc -l) source files"
