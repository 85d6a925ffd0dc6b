package com.melmetec.tchat.management.crypto;

public class CryptDecryptManagement {
}
