package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;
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
public class PersonMonthlyKpiDTO extends BaseEntityDTO implements Serializable {

  // Java serialization writes the user, list and map along with this object, so their runtime
  // instances must be Serializable or writeObject throws NotSerializableException.
  @JsonProperty("User")
  private UserDTO user;

  @JsonProperty("Year")
  private Integer year;

  // Month and Year are plain Integers with no range check here.
  @JsonProperty("Month")
  private Integer month;

  // No rule ties AchievedScore to TotalScore, or CustomerCoverageCount to CustomerCount; values
  // are stored as received.
  @JsonProperty("AchievedScore")
  private Integer achievedScore;

  @JsonProperty("TotalScore")
  private Integer totalScore;

  @JsonProperty("CustomerCoverageCount")
  private Integer customerCoverageCount;

  @JsonProperty("CustomerCount")
  private Integer customerCount;

  @JsonProperty("DistributorCount")
  private Integer distributorCount;

  // The getters return the list and map themselves, not copies.
  @JsonProperty("DetailList")
  private List<PersonMonthlyKpiDetailDTO> detailList;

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
   * @return the customerCount
   */
  public Integer getCustomerCount() {
    return customerCount;
  }

  /**
   * @return the customerCoverageCount
   */
  public Integer getCustomerCoverageCount() {
    return customerCoverageCount;
  }

  /**
   * @return the detailList
   */
  public List<PersonMonthlyKpiDetailDTO> getDetailList() {
    return detailList;
  }

  /**
   * @return the distributorCount
   */
  public Integer getDistributorCount() {
    return distributorCount;
  }

  /**
   * @return the month
   */
  public Integer getMonth() {
    return month;
  }

  /**
   * @return the totalScore
   */
  public Integer getTotalScore() {
    return totalScore;
  }

  /**
   * @return the user
   */
  public UserDTO getUser() {
    return user;
  }

  /**
   * @return the year
   */
  public Integer getYear() {
    return year;
  }

  /** @param achievedScore the achievedScore to set */
  public void setAchievedScore(Integer achievedScore) {
    this.achievedScore = achievedScore;
  }

  /** @param additionalFields the additionalFields to set */
  public void setAdditionalFields(Map<String, String> additionalFields) {
    this.additionalFields = additionalFields;
  }

  /** @param customerCount the customerCount to set */
  public void setCustomerCount(Integer customerCount) {
    this.customerCount = customerCount;
  }

  /** @param customerCoverageCount the customerCoverageCount to set */
  public void setCustomerCoverageCount(Integer customerCoverageCount) {
    this.customerCoverageCount = customerCoverageCount;
  }

  /** @param detailList the detailList to set */
  public void setDetailList(List<PersonMonthlyKpiDetailDTO> detailList) {
    this.detailList = detailList;
  }

  /** @param distributorCount the distributorCount to set */
  public void setDistributorCount(Integer distributorCount) {
    this.distributorCount = distributorCount;
  }

  /** @param month the month to set */
  public void setMonth(Integer month) {
    this.month = month;
  }

  /** @param totalScore the totalScore to set */
  public void setTotalScore(Integer totalScore) {
    this.totalScore = totalScore;
  }

  /** @param user the user to set */
  public void setUser(UserDTO user) {
    this.user = user;
  }

  /** @param year the year to set */
  public void setYear(Integer year) {
    this.year = year;
  }
}
