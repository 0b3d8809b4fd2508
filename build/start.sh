#!/bin/bash
# The start command: builds if needed, starts the backend replacement on a free loopback port and the app
# under Robolectric (Application from the manifest, then the launcher activity); reads commands from stdin.
set -e
cd "$(dirname "$0")/.."
mvn -q -o test-compile -Dmaven.test.skip.exec=true >&2 </dev/null || mvn -q test-compile >&2 </dev/null
[ target/cp-test.txt -nt pom.xml ] || mvn -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp-test.txt >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.logging=stderr $JAVA_OPTS \
  -cp "target/test-classes:target/classes:$(cat target/cp-test.txt)" com.baidu.eduai.AppDriver
