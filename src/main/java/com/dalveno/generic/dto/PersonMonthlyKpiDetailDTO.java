package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "Id",
  "Active",
  "Deleted",
  "CreatedAt",
  "CreatedBy",
  "UpdatedAt",
  "UpdatedBy",
  "LastTimestamp"
})
public class PersonMonthlyKpiDetailDTO extends BaseEntityDTO implements Serializable {

  @SerializedName("Name")
  @JsonProperty("Name")
  private String name;

  // Nothing here keeps AchievedScore at or below Score.
  @SerializedName("AchievedScore")
  @JsonProperty("AchievedScore")
  private Integer achievedScore;

  @SerializedName("Score")
  @JsonProperty("Score")
  private Integer score;

  @SerializedName("Remarks")
  @JsonProperty("Remarks")
  private String remarks;

  // Free-form string pairs. The map is stored and returned by reference.
  @SerializedName("AdditionalFields")
  @JsonProperty("AdditionalFields")
  private Map<String, String> additionalFields;

  /**
   * @return the achievedScore
   */
  public Integer getAchievedScore() {
    return achievedScore;
  }

  /**
   * @return the additionalFields
   */
  public Map<String, String> getAdditionalFields() {
    return additionalFields;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @return the remarks
   */
  public String getRemarks() {
    return remarks;
  }

  /**
   * @return the score
   */
  public Integer getScore() {
    return score;
  }

  /** @param achievedScore the achievedScore to set */
  public void setAchievedScore(Integer achievedScore) {
    this.achievedScore = achievedScore;
  }

  /** @param additionalFields the additionalFields to set */
  public void setAdditionalFields(Map<String, String> additionalFields) {
    this.additionalFields = additionalFields;
  }

  /** @param name the name to set */
  public void setName(String name) {
    this.name = name;
  }

  /** @param remarks the remarks to set */
  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  /** @param score the score to set */
  public void setScore(Integer score) {
    this.score = score;
  }
}
