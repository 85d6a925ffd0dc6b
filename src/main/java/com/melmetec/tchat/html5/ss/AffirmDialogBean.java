package com.melmetec.tchat.html5.ss;

public class AffirmDialogBean {
}
