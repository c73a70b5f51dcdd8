#!/usr/bin/env python3
"""Compile check for /work/main (kotlinc then javac, as the Maven build does).
  fixpoint.py --write                 recompute build/excluded.txt from scratch (coordinator only)
  fixpoint.py --out DIR --auto --try P...  like --try, but leaves out whatever fails (repeating) and writes DIR/excluded.txt
  fixpoint.py --out DIR --all [--fast] [--only PREFIX...]  compile every file; Kotlin files that fail are left out (listed)
                                      until javac runs (--fast: start from the last run's list), then each javac error is printed (only under PREFIXes if given)
  fixpoint.py --out DIR --try P...    compile the current build (files not on build/excluded.txt, plus stubs/)
                                      plus the given files/folders (relative to src/main/java); regenerates R
                                      into DIR first; prints every file with errors and its first errors.
"""
import os,re,subprocess,sys,glob,collections
ROOT=os.environ.get('FP_ROOT','/work/main'); SRC=ROOT+'/src/main/java'; STUBS=ROOT+'/stubs'; M2=os.path.expanduser('~/.m2/repository')
args=sys.argv[1:]; WRITE='--write' in args; AUTO='--auto' in args; ALL='--all' in args
FAST='--fast' in args
ONLY=args[args.index('--only')+1:] if '--only' in args else []
OUT=args[args.index('--out')+1] if '--out' in args else ROOT+'/target/fp'
TRY=args[args.index('--try')+1:] if '--try' in args else []
os.makedirs(OUT,exist_ok=True)
if subprocess.run(['/tmp/gen/mkr.sh',OUT],env=dict(os.environ,FP_ROOT=ROOT)).returncode: sys.exit('aapt failed')
cp=open('/tmp/gen/cp.txt').read().strip()+':/tmp/gen/aarclasses'
KV='2.2.21'
kcp=':'.join(glob.glob(f'{M2}/org/jetbrains/kotlin/kotlin-compiler-embeddable/{KV}/*.jar')+glob.glob(f'{M2}/org/jetbrains/kotlin/kotlin-stdlib/{KV}/kotlin-stdlib-{KV}.jar')+glob.glob(f'{M2}/org/jetbrains/kotlin/kotlin-script-runtime/{KV}/*.jar')+glob.glob(f'{M2}/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-1.6.10.jar')+glob.glob(f'{M2}/org/jetbrains/intellij/deps/trove4j/*/*.jar')+glob.glob(f'{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar')+glob.glob(f'{M2}/org/jetbrains/kotlin/kotlin-daemon-embeddable/{KV}/*.jar')+glob.glob(f'{M2}/org/jetbrains/annotations/13.0/*.jar'))
allf=sorted(os.path.relpath(os.path.join(r,f),SRC) for r,d,fs in os.walk(SRC) for f in fs if f.endswith(('.java','.kt')))
stubs=sorted(os.path.join(r,f) for r,d,fs in os.walk(STUBS) for f in fs if f.endswith(('.java','.kt')))
always=set(l.strip() for l in open('/tmp/gen/always.txt') if l.strip())
exf=ROOT+'/build/excluded.txt'
if WRITE or ALL:
  excl=set(always)
  if FAST and os.path.exists(OUT+'/ktdrop.txt'): excl|=set(open(OUT+'/ktdrop.txt').read().split())
else:
  excl=set(l.strip() for l in open(exf) if l.strip() and not l.startswith('#'))
  for t in TRY:
    t=t.rstrip('/'); excl={f for f in excl if not (f==t or f.startswith(t+'/'))}
rfiles=glob.glob(OUT+'/r/**/*.java',recursive=True)
errs=collections.defaultdict(list)
def run(cmd):
  p=subprocess.run(cmd,capture_output=True,text=True,cwd=ROOT); return p.stdout+p.stderr
def rel(p):
  a=os.path.normpath(os.path.join(ROOT,p))
  return os.path.relpath(a,SRC) if a.startswith(SRC) else a
while True:
  inc=[f for f in allf if f not in excl]
  kts=[SRC+'/'+f for f in inc if f.endswith('.kt')]+[f for f in stubs if f.endswith('.kt')]
  jv=[SRC+'/'+f for f in inc if f.endswith('.java')]+[f for f in stubs if f.endswith('.java')]
  for d in ('k','j'): subprocess.run(['rm','-rf',OUT+'/'+d]); os.makedirs(OUT+'/'+d)
  new=set()
  if kts:
    open(OUT+'/kargs','w').write('\n'.join(['-no-stdlib','-no-reflect','-jvm-target','17','-cp',cp,'-d',OUT+'/k']+kts+jv+rfiles))
    o=run(['java','-Xmx3g','-cp',kcp,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','@'+OUT+'/kargs'])
    for m in re.finditer(r'^(?:file://)?(\S+?\.kt):(\d+):\d+: error: (.*)$',o,re.M):
      f=rel(m.group(1)); new.add(f); errs[f].append(m.group(2)+': '+m.group(3))
    if not new and re.search(r'error:',o): print(o[-3000:]); sys.exit(2)
    if ALL and new:
      for f in sorted(new): print('kotlin left out:',f,'|',errs[f][0])
      excl|=new; open(OUT+'/ktdrop.txt','w').write('\n'.join(sorted(f for f in excl if f.endswith('.kt')))); continue
  if not new:
    open(OUT+'/jargs','w').write('\n'.join(['-proc:none','-nowarn','-Xmaxerrs','100000','-encoding','UTF-8','--release','17','-cp',cp+':'+OUT+'/k','-d',OUT+'/j','-implicit:none']+jv+rfiles))
    o=run(['javac','-J-Xmx3g','@'+OUT+'/jargs'])
    lines=o.splitlines()
    for i,l in enumerate(lines):
      m=re.match(r'^(\S+?\.java):(\d+): error: (.*)$',l)
      if not m: continue
      f=rel(m.group(1)); new.add(f)
      extra=' | '+lines[i+3].strip() if i+3<len(lines) and lines[i+3].strip().startswith('symbol') else ''
      errs[f].append(m.group(2)+': '+m.group(3)+extra)
    if not new and re.search(r'^\d+ errors?$',o,re.M): print(o[-3000:]); sys.exit(2)
  print('compiled',len(inc),'files (+',len(stubs),'in stubs/); files with errors:',len(new),flush=True)
  if not WRITE and not AUTO:
    for f in sorted(new):
      if ONLY and not any(f.startswith(o) for o in ONLY): continue
      print(f); [print('    '+e) for e in errs[f][:6]]
    break
  if AUTO:
    for f in sorted(new): print('left out:',f); [print('    '+e) for e in errs[f][:4]]
  if not new: break
  if any(f.startswith('/') for f in new): print('errors outside src/main/java:',[f for f in new if f.startswith('/')]); sys.exit(3)
  excl|=new
if AUTO:
  open(OUT+'/excluded.txt','w').write(''.join(f+'\n' for f in sorted(excl)))
if WRITE:
  with open(exf,'w') as fh:
    fh.write('# files not in the build yet (the build copies src/main/java without them); this list only shrinks\n')
    fh.write(''.join(f+'\n' for f in sorted(excl)))
  with open(OUT+'/errors.txt','w') as fh:
    for f in sorted(errs): fh.write(f+'\n'+''.join('   '+e+'\n' for e in errs[f][:8]))
  print('excluded',len(excl),'of',len(allf))
