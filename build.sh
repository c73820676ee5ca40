#!/bin/sh
set -e
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
for a in target/aar/*.aar; do unzip -p "$a" classes.jar > target/c.jar; unzip -qo target/c.jar -d target/classes; done
mvn -q test
