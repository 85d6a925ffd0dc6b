package com.melmetec.tchat.logic;

public class NoticeManager {
}
