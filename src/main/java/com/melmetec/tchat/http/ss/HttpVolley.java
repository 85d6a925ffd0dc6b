package com.melmetec.tchat.http.ss;

public class HttpVolley {
}
