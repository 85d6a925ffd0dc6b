package com.melmetec.tchat.http.ss.tools;

public class GsonHelp {
}
