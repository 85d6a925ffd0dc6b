package com.melmetec.tchat.error;

public class OperationTypeCode {
}
