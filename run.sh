#!/bin/bash
# Starts a main class of one module in that module's folder (where the demos find their input
# files), with the module's classes and run-time class path; compiles what is needed first.
# usage: ./run.sh <module> <main class> [args...]
#   e.g. ./run.sh 002_GT3D de.teltadex.algo.GT3D.demo.Demo1
# For the other modules, the lp_solve JNI glue built in stubs/ is on java.library.path.
# For 002_GT3D, Debian's Java3D (libjava3d-java, libjava3d-jni) replaces the compile-only jars.
set -e
root=$(cd "$(dirname "$0")" && pwd)
module=${1%/}; main=$2; shift 2
cd "$root"
mvn -q -B compile dependency:build-classpath -pl "$module" -am \
	-DincludeScope=runtime -Dmdep.outputFile=target/run.classpath >&2
cp="$root/$module/target/classes:$(cat "$module/target/run.classpath")"
if [ "$module" = 002_GT3D ]; then
	cp="$cp:/usr/share/java/j3dcore.jar:/usr/share/java/j3dutils.jar:/usr/share/java/vecmath.jar"
	flags=(--add-exports java.desktop/sun.awt=ALL-UNNAMED)
else
	flags=(-Djava.library.path="$root/stubs/target/native")
fi
cd "$module"
exec java "${flags[@]}" -cp "$cp" "$main" "$@"
