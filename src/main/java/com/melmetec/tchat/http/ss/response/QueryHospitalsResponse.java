package com.melmetec.tchat.http.ss.response;

public class QueryHospitalsResponse {
}
