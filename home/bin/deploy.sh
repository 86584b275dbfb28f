#!/bin/sh
# 배포 쉘: JexT0000000 이 환경변수로 넘긴 값으로 백업, 삭제, 복사를 수행하고 그 종료코드로 끝난다.
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
java "-DJEX_HOME=$JEX_HOME" -cp "$ROOT/target/classes:$ROOT/target/lib/*" jex.cm.worker.util.JexCMFileUtil JOB_LIST=BACKUP,DELETE,COPY \
	"SOURCE_PATH=$SOURCE_PATH" "RS_ID=$RS_ID" "TARGET_PATH=$TARGET_PATH" "DELETE_LIST=$DELETE_LIST" \
	"BACKUP_FILE=$BACKUP_FILE" "REPOSITORY_PATH=$REPOSITORY_PATH"
exit $?
