#!/usr/bin/env python3
"""Writes aapt2 --stable-ids lines for every resource field of the given committed R.java files.

Usage: stable-ids.py <out> <R.java>...  Styleable arrays and indices are not resources and are skipped.
R fields write a style's dots as underscores: in a style name an underscore after a capitalised part
(CardView_Dark) stands for a dot, one after a lower-case part (sign_in_with_apple_button_DialogTheme)
is an underscore.
"""
import re, sys

PACKAGE = 'com.melnoto.partyfinder'

lines = {}
for path in sys.argv[2:]:
    kind = None
    with open(path, encoding='utf-8') as f:
        for line in f:
            cls = re.search(r'static final class (\w+)', line)
            if cls:
                kind = cls.group(1)
                continue
            field = re.search(r'static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);', line)
            if field and kind and kind != 'styleable':
                value = int(field.group(2), 0) & 0xffffffff
                name = field.group(1)
                if kind == 'style':
                    parts = name.split('_')
                    name = parts[0] + ''.join(('.' if prev[:1].isupper() else '_') + part
                                              for prev, part in zip(parts, parts[1:]))
                lines[f'{PACKAGE}:{kind}/{name}'] = f'0x{value:08x}'
with open(sys.argv[1], 'w', encoding='utf-8') as out:
    out.writelines(f'{name} = {value}\n' for name, value in sorted(lines.items()))
