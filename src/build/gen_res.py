#!/usr/bin/env python3
"""Placeholder resources for the R.* names a set of Java files uses (a developer tool, not part of the build).

Usage (from the checkout root):
  python3 src/build/gen_res.py AREA FILE.java...      e.g. AREA=a writes res/values/a_*.xml

Writes only what no resource file (src/main/res, the kernel's res) defines yet:
- layout/NAME.xml: a vertical LinearLayout holding the views the file looks up by id after it names
  the layout (type taken from the cast or the variable's declared type);
- values/AREA_strings.xml (readable text from the name; %s where the code formats it), AREA_colors.xml,
  AREA_dimens.xml, AREA_arrays.xml, AREA_styles.xml, AREA_ids.xml (ids no layout holds);
- drawable/NAME.xml (a solid shape), anim/NAME.xml (a fade), mipmap/NAME.xml (a solid shape);
- decimal resource literals (2131820614 ...) become named resources pinned in values/public_AREA.xml.
"""
import hashlib
import os
import re
import sys

ROOT = os.getcwd()
RES = os.path.join(ROOT, 'src/main/res')
KERNEL_RES = os.path.join(ROOT, 'src/kernel/res')
RID = os.path.join(ROOT, 'src/main/java/com/pelbero/obsbot/R$id.java')
TYPE_BYTES = {0x01: 'anim', 0x03: 'array', 0x06: 'color', 0x07: 'dimen', 0x08: 'drawable',
              0x0a: 'id', 0x0d: 'layout', 0x11: 'string', 0x12: 'style'}
KNOWN_FQN = {
    'RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
    'ViewPager': 'androidx.viewpager.widget.ViewPager',
    'SwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
    'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
    'SimpleDraweeView': 'com.facebook.drawee.view.SimpleDraweeView',
    'NestedScrollView': 'androidx.core.widget.NestedScrollView',
    'CardView': 'androidx.cardview.widget.CardView',
    'AppCompatTextView': 'androidx.appcompat.widget.AppCompatTextView',
    'AppCompatImageView': 'androidx.appcompat.widget.AppCompatImageView',
    'TabLayout': 'com.google.android.material.tabs.TabLayout',
}
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'ViewParent': 'FrameLayout'}


def defined_names():
    names = {}
    for base in (RES, KERNEL_RES):
        if not os.path.isdir(base):
            continue
        for d in os.listdir(base):
            p = os.path.join(base, d)
            typ = d.split('-')[0]
            for f in os.listdir(p):
                fp = os.path.join(p, f)
                if typ != 'values':
                    names.setdefault(typ, set()).add(os.path.splitext(f)[0])
                    if f.endswith('.xml'):
                        for m in re.finditer(r'@\+id/(\w+)', open(fp, encoding='utf-8').read()):
                            names.setdefault('id', set()).add(m.group(1))
                    continue
                text = open(fp, encoding='utf-8').read()
                for m in re.finditer(r'<(string|color|dimen|style|integer|bool|array|string-array|integer-array|declare-styleable|attr)\s+name="([\w.]+)"', text):
                    t = m.group(1)
                    t = 'array' if t.endswith('array') else t
                    names.setdefault(t, set()).add(m.group(2).replace('.', '_'))
                for m in re.finditer(r'<item\s+(?:name="(\w+)"\s+type="(\w+)"|type="(\w+)"\s+name="(\w+)")', text):
                    t, n = (m.group(2), m.group(1)) if m.group(1) else (m.group(3), m.group(4))
                    names.setdefault(t, set()).add(n)
                for m in re.finditer(r'<public\s+type="(\w+)"\s+name="(\w+)"\s+id="(0x[0-9a-fA-F]+)"', text):
                    names.setdefault('public_ids', set()).add(int(m.group(3), 16))
    if os.path.exists(RID):
        for m in re.finditer(r'int\s+(\w+)\s*=', open(RID, encoding='utf-8').read()):
            names.setdefault('id', set()).add(m.group(1))
    return names


def words(name):
    w = re.sub(r'[_]+', ' ', name).strip()
    w = re.sub(r'([a-z])([A-Z])', r'\1 \2', w)
    return (w[:1].upper() + w[1:]) if w else name


def color_for(name):
    m = re.search(r'([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$', name)
    if m and re.search(r'[0-9]', m.group(1)):
        return '#' + m.group(1)
    h = hashlib.md5(name.encode()).hexdigest()
    return '#FF' + h[:6]


def dimen_for(name):
    m = re.search(r'(\d+)', name)
    n = int(m.group(1)) if m else 16
    if n > 400:
        n = 16
    unit = 'sp' if ('sp' in name.lower() or 'text' in name.lower() or 'size' in name.lower()) else 'dp'
    return '%d%s' % (n, unit)


def resolve_type(simple, imports):
    simple = simple.split('<')[0]
    if simple in ABSTRACT:
        return ABSTRACT[simple]
    for imp in imports:
        if imp.endswith('.' + simple):
            if imp.startswith('android.widget.') or imp.startswith('android.view.') or imp.startswith('android.webkit.'):
                return simple
            return imp
    if simple in KNOWN_FQN:
        return KNOWN_FQN[simple]
    if '.' in simple:
        return simple
    return simple


def var_type(src, var):
    m = re.search(r'([A-Z][\w.]*(?:<[^<>;()]*>)?)\s+(?:\w+\s*,\s*)*' + re.escape(var) + r'\s*[;=,)]', src)
    return m.group(1) if m else None


def scan(path):
    src = open(path, encoding='utf-8').read()
    imports = re.findall(r'^import\s+([\w.]+);', src, re.M)
    refs = {}
    for m in re.finditer(r'\bR\.(layout|id|string|color|dimen|drawable|mipmap|array|anim|style|raw|integer|bool)\.(\w+)', src):
        refs.setdefault(m.group(1), []).append((m.start(), m.group(2)))
    # view ids with types, in order
    views = []
    for m in re.finditer(r'(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:[\w.()\[\]]+\.)?(?:findViewById|findView)\s*\(\s*(?:[\w.()]+\s*,\s*)?R\.id\.(\w+)\s*\)', src):
        cast, vid = m.group(1), m.group(2)
        typ = cast
        if not typ:
            before = src[max(0, m.start() - 200):m.start()]
            a = re.search(r'(?:([A-Z][\w.]*(?:<[^<>;]*>)?)\s+)?([\w.]+)\s*=\s*$', before)
            if a:
                typ = a.group(1) or var_type(src, a.group(2).split('.')[-1])
        views.append((m.start(), vid, resolve_type(typ, imports) if typ else 'View'))
    literals = [int(x) for x in re.findall(r'\b(21[0-9]{8})\b', src)]
    fmt = set(re.findall(r'String\.format\([^;]*?getString\(\s*R\.string\.(\w+)\s*\)', src))
    fmt |= set(re.findall(r'getString\(\s*R\.string\.(\w+)\s*,', src))
    frames = set(re.findall(r'R\.array\.(\w+)', src)) if 'obtainTypedArray' in src else set()
    return refs, views, literals, fmt, frames


def layout_xml(views):
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
           '    android:orientation="vertical">']
    seen = set()
    for vid, typ in views:
        if vid in seen:
            continue
        seen.add(vid)
        extra = ''
        if typ in ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'CheckedTextView') or typ.endswith('TextView'):
            extra = '\n        android:text="%s"' % words(vid).replace('"', '')
        out.append('    <%s\n        android:id="@+id/%s"\n        android:layout_width="wrap_content"\n'
                   '        android:layout_height="wrap_content"%s/>' % (typ, vid, extra))
    out.append('</LinearLayout>')
    return '\n'.join(out) + '\n'


def shape_xml(name):
    return ('<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android">\n'
            '    <solid android:color="%s"/>\n    <size android:width="24dp" android:height="24dp"/>\n</shape>\n' % color_for(name))


ANIM = ('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
        '    android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0"/>\n')


def append_values(path, entries):
    if not entries:
        return
    if os.path.exists(path):
        text = open(path, encoding='utf-8').read()
        text = text.replace('</resources>', ''.join('    %s\n' % e for e in entries) + '</resources>')
    else:
        text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    %s\n' % e for e in entries) + '</resources>\n'
    open(path, 'w', encoding='utf-8').write(text)


def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')


def main():
    area = sys.argv[1]
    files = sys.argv[2:]
    have = defined_names()
    new = {k: [] for k in ('string', 'color', 'dimen', 'array', 'style', 'id', 'public')}
    made = []

    def has(t, n):
        return n in have.get(t, set())

    def mark(t, n):
        have.setdefault(t, set()).add(n)

    for f in files:
        refs, views, literals, fmt, frames = scan(f)
        layouts = sorted(refs.get('layout', []))
        for i, (pos, name) in enumerate(layouts):
            if has('layout', name):
                continue
            end = layouts[i + 1][0] if i + 1 < len(layouts) else 1 << 60
            start = pos if len(layouts) > 1 else 0
            vs = [(vid, typ) for (vp, vid, typ) in views if start <= vp < end or len(layouts) == 1]
            os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
            open(os.path.join(RES, 'layout', name + '.xml'), 'w').write(layout_xml(vs))
            mark('layout', name)
            for vid, _ in vs:
                mark('id', vid)
            made.append('layout/' + name)
        for _, name in refs.get('id', []):
            if not has('id', name):
                new['id'].append('<item type="id" name="%s"/>' % name)
                mark('id', name)
        for _, name in refs.get('string', []):
            if not has('string', name):
                text = esc(words(name)) + (' %s' if name in fmt else '')
                new['string'].append('<string name="%s"%s>%s</string>' % (name, ' formatted="false"' if name in fmt else '', text))
                mark('string', name)
        for _, name in refs.get('color', []):
            if not has('color', name):
                new['color'].append('<color name="%s">%s</color>' % (name, color_for(name)))
                mark('color', name)
        for _, name in refs.get('dimen', []):
            if not has('dimen', name):
                new['dimen'].append('<dimen name="%s">%s</dimen>' % (name, dimen_for(name)))
                mark('dimen', name)
        for _, name in refs.get('style', []):
            if not has('style', name):
                new['style'].append('<style name="%s" parent="Theme.AppCompat.Light.Dialog"/>' % name)
                mark('style', name)
        for _, name in refs.get('array', []):
            if not has('array', name):
                if name in frames:
                    items = []
                    for k in range(3):
                        dn = '%s_frame_%d' % (name, k)
                        if not has('drawable', dn):
                            os.makedirs(os.path.join(RES, 'drawable'), exist_ok=True)
                            open(os.path.join(RES, 'drawable', dn + '.xml'), 'w').write(shape_xml(dn))
                            mark('drawable', dn)
                        items.append('<item>@drawable/%s</item>' % dn)
                    new['array'].append('<array name="%s">%s</array>' % (name, ''.join(items)))
                else:
                    new['array'].append('<string-array name="%s"><item>%s 1</item><item>%s 2</item><item>%s 3</item></string-array>'
                                        % (name, esc(words(name)), esc(words(name)), esc(words(name))))
                mark('array', name)
        for typ in ('drawable', 'mipmap'):
            for _, name in refs.get(typ, []):
                if not has(typ, name):
                    os.makedirs(os.path.join(RES, typ), exist_ok=True)
                    open(os.path.join(RES, typ, name + '.xml'), 'w').write(shape_xml(name))
                    mark(typ, name)
                    made.append(typ + '/' + name)
        for _, name in refs.get('anim', []):
            if not has('anim', name):
                os.makedirs(os.path.join(RES, 'anim'), exist_ok=True)
                open(os.path.join(RES, 'anim', name + '.xml'), 'w').write(ANIM)
                mark('anim', name)
                made.append('anim/' + name)
        for value in literals:
            if value in have.get('public_ids', set()):
                continue
            tb = (value >> 16) & 0xff
            typ = TYPE_BYTES.get(tb)
            if typ is None or (value >> 24) != 0x7f:
                continue
            name = '%s_%x' % (typ, value)
            if typ == 'id':
                continue  # ids come from R$id.java
            if typ == 'string' and not has('string', name):
                new['string'].append('<string name="%s">%s</string>' % (name, 'Text %x' % (value & 0xffff)))
            elif typ == 'color' and not has('color', name):
                new['color'].append('<color name="%s">%s</color>' % (name, color_for(name)))
            elif typ == 'dimen' and not has('dimen', name):
                new['dimen'].append('<dimen name="%s">16dp</dimen>' % name)
            elif typ == 'style' and not has('style', name):
                new['style'].append('<style name="%s" parent="Theme.AppCompat.Light.Dialog"/>' % name)
            elif typ == 'array' and not has('array', name):
                new['array'].append('<string-array name="%s"><item>1</item><item>2</item><item>3</item></string-array>' % name)
            elif typ in ('drawable', 'anim', 'layout') and not has(typ, name):
                os.makedirs(os.path.join(RES, typ), exist_ok=True)
                content = shape_xml(name) if typ == 'drawable' else ANIM if typ == 'anim' else layout_xml([])
                open(os.path.join(RES, typ, name + '.xml'), 'w').write(content)
            mark(typ, name)
            new['public'].append('<public type="%s" name="%s" id="0x%08x"/>' % (typ, name, value))
            have.setdefault('public_ids', set()).add(value)
    vals = os.path.join(RES, 'values')
    os.makedirs(vals, exist_ok=True)
    for key, fname in (('string', 'strings'), ('color', 'colors'), ('dimen', 'dimens'), ('array', 'arrays'),
                       ('style', 'styles'), ('id', 'ids')):
        append_values(os.path.join(vals, '%s_%s.xml' % (area, fname)), new[key])
    append_values(os.path.join(vals, 'public_%s.xml' % area), new['public'])
    print('made:', ' '.join(made))
    for k, v in new.items():
        if v:
            print(k, len(v))


if __name__ == '__main__':
    main()
