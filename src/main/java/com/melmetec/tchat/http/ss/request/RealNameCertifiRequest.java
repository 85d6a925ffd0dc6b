package com.melmetec.tchat.http.ss.request;

public class RealNameCertifiRequest {
}
