#!/usr/bin/env bash
# Quick check of work in progress: compiles the tree into a folder of one's own, never stops at the
# first broken file, and prints the errors (javac's and kotlinc's) whose path holds PATTERN.
# Usage: build/check.sh NAME [PATTERN]    The whole log: /tmp/build-NAME.log
name=${1:-check}; out=/tmp/build-$name
cd "$(dirname "$0")/.."
MAVEN_OPTS="${MAVEN_OPTS:--Xmx2g}" mvn -o -B compile -Dbuild.dir="$out" -Dmaven.compiler.failOnError=false \
  > "$out.log" 2>&1
grep -E '^\[(ERROR|WARNING)\] /.*\.(java|kt)' "$out.log" | grep -E "${2:-.}" | grep -vE 'deprecat|unchecked' | head -${LINES_SHOWN:-200}
echo "errors in all: $(grep -cE '^\[ERROR\] /.*\.(java|kt)' "$out.log")  (log: $out.log)"
