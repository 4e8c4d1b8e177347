# Makes the placeholder files the stand-in server's seed names: solid-colour PNGs (family avatars, growth album covers
# and sample, video posters) and placeholder videos (the growth ones any bytes; the video ones MP4-boxed, an ftyp box
# and a filler mdat). Nothing decodes them under Robolectric, where ShadowMediaPlayer stands in for playback.
# Run from anywhere: python3 make_files.py
import os
import random
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))


def write(name, data):
    with open(os.path.join(HERE, name), "wb") as f:
        f.write(data)


def png(name, rgb, w=8, h=8):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    write(name, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
          + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def mp4(name, size):
    ftyp = b"isom" + struct.pack(">I", 512) + b"isomiso2mp41"
    body = bytes(random.Random(os.path.basename(name)).getrandbits(8) for _ in range(size))
    write(name, struct.pack(">I", 8 + len(ftyp)) + b"ftyp" + ftyp + struct.pack(">I", 8 + len(body)) + b"mdat" + body)


png("family/dad.png", (70, 130, 180))
png("family/mum.png", (219, 112, 147))
png("family/child.png", (255, 200, 80))

png("growth/cover-1.png", (255, 183, 77))
png("growth/cover-2.png", (129, 199, 132))
png("growth/cover-3.png", (100, 181, 246))
png("growth/sample.png", (240, 98, 146))
png("growth/sign.png", (186, 104, 200))
for video in ("growth/sign.mp4", "growth/album.mp4"):
    write(video, b"\0\0\0\x18ftypmp42\0\0\0\0mp42isom")

png("video/poster-1.png", (255, 145, 29), 64, 36)
png("video/poster-2.png", (74, 144, 226), 64, 36)
for clip in ("clip-1.mp4", "clip-2.mp4", "camera-1.mp4", "camera-2.mp4", "camera-3.mp4", "example.mp4"):
    mp4("video/" + clip, 48 * 1024)
png("video/example.png", (120, 190, 90), 64, 36)
