package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderApproveResponseData extends BaseApproveResponseData {
}
