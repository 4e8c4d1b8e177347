# Makes the placeholder media the video seed names (stubs/server/seed/video.json): solid-colour PNG posters and
# short MP4-boxed placeholder clips (an ftyp box and a filler mdat; nothing decodes them under Robolectric, where
# ShadowMediaPlayer stands in for playback). Run from anywhere: python3 make_files.py
import os
import random
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))


def png(name, rgb, w=64, h=36):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")
    with open(os.path.join(HERE, name), "wb") as f:
        f.write(data)


def mp4(name, size):
    ftyp = b"isom" + struct.pack(">I", 512) + b"isomiso2mp41"
    body = bytes(random.Random(name).getrandbits(8) for _ in range(size))
    data = struct.pack(">I", 8 + len(ftyp)) + b"ftyp" + ftyp + struct.pack(">I", 8 + len(body)) + b"mdat" + body
    with open(os.path.join(HERE, name), "wb") as f:
        f.write(data)


png("poster-1.png", (255, 145, 29))
png("poster-2.png", (74, 144, 226))
for clip in ("clip-1.mp4", "clip-2.mp4", "camera-1.mp4", "camera-2.mp4", "camera-3.mp4", "example.mp4"):
    mp4(clip, 48 * 1024)
png("example.png", (120, 190, 90))
