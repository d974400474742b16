package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

// The approve/reject request body: the Id of the record (BaseEntityDTO) and IsApproved (ApproveDTO).
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApproveDisapproveDTO extends ApproveDTO {
}
