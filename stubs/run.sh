#!/usr/bin/env bash
# STAND-IN host launcher: builds the app, then runs the device shell (stubs/java/standin/Shell.java),
# which starts the stand-in backend and the app under Robolectric and reads commands from stdin.
# Usage: bash stubs/run.sh [ACTIVITY [--es KEY VALUE]...] < commands
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/shell.classpath >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/shell.classpath)" standin.Shell "$@"
