#!/usr/bin/env python3
"""Rewrites the support-library names (android.support.*) in the class files under the given
folders to their androidx names, as Android's build (Jetifier) does for old AARs."""
import os
import struct
import sys

NAMES = {
    b"android/support/v4/view/MotionEventCompat": b"androidx/core/view/MotionEventCompat",
    b"android/support/v4/view/VelocityTrackerCompat": b"androidx/core/view/VelocityTrackerCompat",
    b"android/support/v4/view/ViewCompat": b"androidx/core/view/ViewCompat",
    b"android/support/v4/widget/ScrollerCompat": b"androidx/core/widget/ScrollerCompat",
    b"android/support/v7/widget/RecyclerView": b"androidx/recyclerview/widget/RecyclerView",
}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in NAMES.items():
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


for top in sys.argv[1:]:
    for folder, _, files in os.walk(top):
        for name in files:
            if name.endswith(".class"):
                path = os.path.join(folder, name)
                with open(path, "rb") as f:
                    data = f.read()
                if b"android/support/v" in data:
                    new = jetify(data)
                    if new != data:
                        with open(path, "wb") as f:
                            f.write(new)
