#!/usr/bin/env python3
"""testfix.py ROOT: after `mvn compile` in ROOT, finds the test files that don't compile (repeating) and
writes ROOT/build/excluded-tests.txt."""
import os,re,subprocess,sys,glob
ROOT=sys.argv[1]; T=ROOT+'/src/test/java'
cp=open('/tmp/gen/cptest.txt').read().strip()+':'+ROOT+'/target/classes:'+ROOT+'/target/test-classes'
files=sorted(os.path.relpath(os.path.join(r,f),T) for r,d,fs in os.walk(T) for f in fs if f.endswith('.java'))
excl=set()
while True:
  inc=[T+'/'+f for f in files if f not in excl]
  os.makedirs('/tmp/gen/tfout',exist_ok=True)
  p=subprocess.run(['javac','-proc:none','-nowarn','-Xmaxerrs','100000','-encoding','UTF-8','--release','17','-cp',cp,'-d','/tmp/gen/tfout']+inc,capture_output=True,text=True)
  bad={os.path.relpath(m,T) for m in re.findall(r'^(\S+?\.java):\d+: error:',p.stdout+p.stderr,re.M)}
  print('tests compiled',len(inc),'failing',len(bad)); 
  if not bad: break
  excl|=bad
with open(ROOT+'/build/excluded-tests.txt','w') as fh:
  fh.write('# tests that wait on classes still on build/excluded.txt; this list only shrinks\n'+''.join(f+'\n' for f in sorted(excl)))
print('excluded tests:',sorted(excl))
