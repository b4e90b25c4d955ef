#!/usr/bin/env python3
"""Stand-in for the analytics server: a collector on this machine that prints each JSON record
posted to it (R.string.default_tag_url points here). Usage: python3 stubs/collector.py [port]"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Collector(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        print(self.path, body.decode('utf-8'), flush=True)
        self.send_response(200)
        self.end_headers()


HTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Collector).serve_forever()
