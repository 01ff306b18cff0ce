#!/bin/sh
# Starts the local PostgreSQL server that stands in for the embedded database
# behind stubs/oljdbc.c, and creates role and database "polite" (password
# "polite") when missing.
set -e
v=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q . || pg_createcluster "$v" main
pg_ctlcluster "$v" main start 2>/dev/null || pg_ctlcluster "$v" main status >/dev/null
q() { su postgres -c "psql -qtAc \"$1\""; }
[ "$(q "select 1 from pg_roles where rolname = 'polite'")" = 1 ] || q "create role polite login password 'polite'"
[ "$(q "select 1 from pg_database where datname = 'polite'")" = 1 ] || q "create database polite owner polite"
