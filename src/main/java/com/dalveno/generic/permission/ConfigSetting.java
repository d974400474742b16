/*
 * Defines a fixed catalogue of configuration settings. Each constant carries five strings: a
 * module tag, a lookup key, a human-readable label, a default value kept as text, and a type tag
 * that says how to read that default. The static helpers scan `values()` in declaration order,
 * either to find a constant by exact key or label or to build fresh lists of keys or labels.
 * Nothing is mutable after class loading, and the helpers share no state. Callers convert the
 * default text themselves, guided by the type tag.
 */
package com.dalveno.generic.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Declaration order is what `values()` returns. It fixes each constant's ordinal, the order of the
 * two lists built below, and which constant the finders hit first. Inserting or reordering
 * constants shifts all of these.
 */
public enum ConfigSetting {
  /**
   * In every constant here the second argument repeats the constant's own identifier. So
   * `findByName(x.name())` finds `x`, and the key can serve as a stable text form of the constant.
   */
  DISTRIBUTOR_NID_REQUIRED(
      "DISTRIBUTOR", "DISTRIBUTOR_NID_REQUIRED", "Distributor's NID Required", "false", "BOOLEAN"),
  DISTRIBUTOR_TRADE_LICENCE_REQUIRED(
      "DISTRIBUTOR",
      "DISTRIBUTOR_TRADE_LICENCE_REQUIRED",
      "Distributor Trade Licence Required",
      "false",
      "BOOLEAN"),
  DEED_OR_OWNERSHIP_COPY_REQUIRED(
      "DISTRIBUTOR",
      "DEED_OR_OWNERSHIP_COPY_REQUIRED",
      "Deed Or Ownership copy required",
      "false",
      "BOOLEAN"),
  DISTRIBUTOR_IMAGE_REQUIRED(
      "DISTRIBUTOR", "DISTRIBUTOR_IMAGE_REQUIRED", "Distributor Image Required", "false", "BOOLEAN"),
  /**
   * The `S` in the identifier and key stands where the label has an apostrophe ("Distributor's").
   * The key does not contain the apostrophe, so lookups by key must use the underscore form.
   */
  DISTRIBUTOR_S_MOBILE_NUMBER_REQUIRED(
      "DISTRIBUTOR",
      "DISTRIBUTOR_S_MOBILE_NUMBER_REQUIRED",
      "Distributor's Mobile Number Required",
      "false",
      "BOOLEAN"),
  /**
   * Auto-generate flags default to "true", while the requirement flags above default to "false". A
   * caller that falls back to the default gets code generation on and those fields not required.
   */
  AUTO_GENERATE_DISTRIBUTOR_CODE(
      "DISTRIBUTOR",
      "AUTO_GENERATE_DISTRIBUTOR_CODE",
      "Auto generate Distributor Code",
      "true",
      "BOOLEAN"),
  /**
   * Module tags are plain strings, not a separate type. A misspelt tag still compiles and simply
   * forms its own group.
   */
  AUTO_GENERATE_CUSTOMER_CODE(
      "CUSTOMER", "AUTO_GENERATE_CUSTOMER_CODE", "Auto Generate Customer Code", "true", "BOOLEAN"),
  CUSTOMER_MOBILE_NUMBER_REQUIRED(
      "CUSTOMER",
      "CUSTOMER_MOBILE_NUMBER_REQUIRED",
      "Customer's Mobile Number Required",
      "false",
      "BOOLEAN"),
  AUTO_GENERATE_MARKET_CODE(
      "MARKET", "AUTO_GENERATE_MARKET_CODE", "Auto Generate Market Code", "true", "BOOLEAN"),
  AUTO_GENERATE_PRODUCT_CODE(
      "PRODUCT", "AUTO_GENERATE_PRODUCT_CODE", "Auto Generate Product Code", "true", "BOOLEAN"),
  /**
   * Three PRODUCT settings each exist for product lines and for product brands, one per target
   * (distributor, customer/retailer, organization user). All six default to "false".
   */
  ASSIGN_PRODUCT_LINE_TO_DISTRIBUTOR(
      "PRODUCT",
      "ASSIGN_PRODUCT_LINE_TO_DISTRIBUTOR",
      "Assign Product Line to Distributor",
      "false",
      "BOOLEAN"),
  ASSIGN_PRODUCT_LINE_TO_CUSTOMER_RETAILER(
      "PRODUCT",
      "ASSIGN_PRODUCT_LINE_TO_CUSTOMER_RETAILER",
      "Assign Product Line to Customer/Retailer",
      "false",
      "BOOLEAN"),
  ASSIGN_PRODUCT_LINE_TO_ORGANIZATION_USER(
      "PRODUCT",
      "ASSIGN_PRODUCT_LINE_TO_ORGANIZATION_USER",
      "Assign Product Line to Organization User",
      "false",
      "BOOLEAN"),
  ASSIGN_PRODUCT_BRAND_TO_DISTRIBUTOR(
      "PRODUCT",
      "ASSIGN_PRODUCT_BRAND_TO_DISTRIBUTOR",
      "Assign Product Brand to Distributor",
      "false",
      "BOOLEAN"),
  ASSIGN_PRODUCT_BRAND_TO_CUSTOMER_RETAILER(
      "PRODUCT",
      "ASSIGN_PRODUCT_BRAND_TO_CUSTOMER_RETAILER",
      "Assign Product Brand to Customer/Retailer",
      "false",
      "BOOLEAN"),
  ASSIGN_PRODUCT_BRAND_TO_ORGANIZATION_USER(
      "PRODUCT",
      "ASSIGN_PRODUCT_BRAND_TO_ORGANIZATION_USER",
      "Assign Product Brand to Organization User",
      "false",
      "BOOLEAN"),
  AUTO_GENERATE_USER_CODE("USER", "AUTO_GENERATE_USER_CODE", "Auto Generate User Code", "true", "BOOLEAN"),
  /**
   * Unlike the other requirement flags, this one defaults to "true".
   */
  ORGANIZATION_USER_EMAIL_REQUIRED(
      "USER",
      "ORGANIZATION_USER_EMAIL_REQUIRED",
      "Organization User Email Required",
      "true",
      "BOOLEAN"),
  USER_S_MOBILE_REQUIRED("USER", "USER_S_MOBILE_REQUIRED", "User's mobile required", "false", "BOOLEAN"),
  /**
   * The INTEGER type tag means the default is decimal text, here "0". The caller must parse it,
   * and must decide what zero means for this limit.
   */
  MAXIMUM_ALLOWED_MOBILE_DEVICES_FOR_LOGIN(
      "USER",
      "MAXIMUM_ALLOWED_MOBILE_DEVICES_FOR_LOGIN",
      "Maximum Allowed Mobile Devices for Login",
      "0",
      "INTEGER"),
  /**
   * The only constant tagged with the module "OTHERS".
   */
  NUMBER_OF_DIGITS_OF_MOBILE_NUMBER(
      "OTHERS",
      "NUMBER_OF_DIGITS_OF_MOBILE_NUMBER",
      "Number of Digits of Mobile Number",
      "0",
      "INTEGER"),
  /**
   * USER_ATTENDANCE settings mix BOOLEAN, INTEGER and STRING types. Code that reads a whole module
   * must branch on `getValueType()` per constant rather than assume one type.
   */
  AUTO_APPROVE_USER_ATTENDANCE(
      "USER_ATTENDANCE",
      "AUTO_APPROVE_USER_ATTENDANCE",
      "Auto Approve User Attendance",
      "false",
      "BOOLEAN"),
  REJECT_ATTENDANCE_ON_WEEKEND(
      "USER_ATTENDANCE",
      "REJECT_ATTENDANCE_ON_WEEKEND",
      "Reject Attendance on Weekend",
      "false",
      "BOOLEAN"),
  REJECT_ATTENDANCE_ON_HOLIDAY(
      "USER_ATTENDANCE",
      "REJECT_ATTENDANCE_ON_HOLIDAY",
      "Reject Attendance on Holiday",
      "false",
      "BOOLEAN"),
  REJECT_ATTENDANCE_IF_FAR_FROM_SUBJECT(
      "USER_ATTENDANCE",
      "REJECT_ATTENDANCE_IF_FAR_FROM_SUBJECT",
      "Reject attendance if far from subject",
      "false",
      "BOOLEAN"),
  CALCULATE_DISTANCE_BY_TOUR_PLAN(
      "USER_ATTENDANCE",
      "CALCULATE_DISTANCE_BY_TOUR_PLAN",
      "Calculate distance by tour plan",
      "true",
      "BOOLEAN"),
  VALIDATE_SHIFT_FOR_ATTENDANCE(
      "USER_ATTENDANCE",
      "VALIDATE_SHIFT_FOR_ATTENDANCE",
      "Validate Shift For Attendance",
      "true",
      "BOOLEAN"),
  REJECT_ATTENDANCE_ON_LEAVE(
      "USER_ATTENDANCE",
      "REJECT_ATTENDANCE_ON_LEAVE",
      "Reject Attendance On Leave",
      "false",
      "BOOLEAN"),
  /**
   * The unit, meters, appears only inside the label text. The default "500" is a bare number, so
   * parsing it as an integer yields 500.
   */
  MAXIMUM_DISTANCE_FROM_SUBJECT_FOR_ATTENDANCE(
      "USER_ATTENDANCE",
      "MAXIMUM_DISTANCE_FROM_SUBJECT_FOR_ATTENDANCE",
      "Maximum Distance From Subject For Attendance( meter )",
      "500",
      "INTEGER"),
  IMAGE_REQUIRED_FOR_ATTENDANCE_IN(
      "USER_ATTENDANCE",
      "IMAGE_REQUIRED_FOR_ATTENDANCE_IN",
      "Image Required For Attendance IN",
      "false",
      "BOOLEAN"),
  IMAGE_REQUIRED_FOR_ATTENDANCE_OUT(
      "USER_ATTENDANCE",
      "IMAGE_REQUIRED_FOR_ATTENDANCE_OUT",
      "Image Required For Attendance OUT",
      "false",
      "BOOLEAN"),
  AUTO_FORWARD_ATTENDANCE(
      "USER_ATTENDANCE", "AUTO_FORWARD_ATTENDANCE", "Auto Forward Attendance", "false", "BOOLEAN"),
  /**
   * The only STRING-typed constant. Its default "NA" is not a time value, so a caller that parses
   * this setting must handle that literal separately.
   */
  MAXIMUM_IN_TIME("USER_ATTENDANCE", "MAXIMUM_IN_TIME", "Maximum In Time", "NA", "STRING"),
  SHOW_THIRD_PARTY_ATTENDANCE_STATUS(
      "USER_ATTENDANCE",
      "SHOW_THIRD_PARTY_ATTENDANCE_STATUS",
      "Show Third Party Attendance Status",
      "true",
      "BOOLEAN"),
  /**
   * The LOCATION intervals state their units (meters or seconds) only in the labels. The defaults
   * "100", "30" and "300" are to be read in those units.
   */
  MAXIMUM_DISTANCE_INTERVAL_FOR_LOCATION_UPDATE(
      "LOCATION",
      "MAXIMUM_DISTANCE_INTERVAL_FOR_LOCATION_UPDATE",
      "Maximum Distance Interval(Meters) for Location Update",
      "100",
      "INTEGER"),
  MAXIMUM_TIME_INTERVAL_FOR_LOCATION_UPDATE(
      "LOCATION",
      "MAXIMUM_TIME_INTERVAL_FOR_LOCATION_UPDATE",
      "Maximum Time Interval(Seconds) for Location Update",
      "30",
      "INTEGER"),
  LOCATION_SUBMISSION_TIME_INTERVAL(
      "LOCATION",
      "LOCATION_SUBMISSION_TIME_INTERVAL",
      "Location Submission Time Interval(Seconds)",
      "300",
      "INTEGER"),
  /**
   * ORDER and INVOICE constants are interleaved, for example the additional-discount and
   * adjustment pairs. Grouping by module has to use `getModuleName()`, not position in this list.
   */
  PRIMARY_ORDER_LOCATION_MANDATORY(
      "ORDER",
      "PRIMARY_ORDER_LOCATION_MANDATORY",
      "Primary Order Location Mandatory",
      "true",
      "BOOLEAN"),
  SECONDARY_ORDER_LOCATION_MANDATORY(
      "ORDER",
      "SECONDARY_ORDER_LOCATION_MANDATORY",
      "Secondary Order Location Mandatory",
      "true",
      "BOOLEAN"),
  CAN_CHANGE_SECONDARY_ORDER_APPROVAL_STATUS(
      "ORDER",
      "CAN_CHANGE_SECONDARY_ORDER_APPROVAL_STATUS",
      "Can Change Secondary Order Approval Status",
      "false",
      "BOOLEAN"),
  CAN_CHANGE_PRIMARY_ORDER_APPROVAL_STATUS(
      "ORDER",
      "CAN_CHANGE_PRIMARY_ORDER_APPROVAL_STATUS",
      "Can Change Primary Order Approval Status",
      "false",
      "BOOLEAN"),
  APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER(
      "ORDER",
      "APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER",
      "Apply Additional Discount On Primary Order",
      "true",
      "BOOLEAN"),
  APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER(
      "ORDER",
      "APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER",
      "Apply Additional Discount On Secondary Order",
      "true",
      "BOOLEAN"),
  APPLY_ADDITIONAL_DISCOUNT_ON_DISTRIBUTOR_INVOICE(
      "INVOICE",
      "APPLY_ADDITIONAL_DISCOUNT_ON_DISTRIBUTOR_INVOICE",
      "Apply Additional Discount On Distributor Invoice",
      "true",
      "BOOLEAN"),
  APPLY_ADDITIONAL_DISCOUNT_ON_CUSTOMER_INVOICE(
      "INVOICE",
      "APPLY_ADDITIONAL_DISCOUNT_ON_CUSTOMER_INVOICE",
      "Apply Additional Discount On Customer Invoice",
      "true",
      "BOOLEAN"),
  APPLY_ADJUSTMENT_ON_PRIMARY_ORDER(
      "ORDER",
      "APPLY_ADJUSTMENT_ON_PRIMARY_ORDER",
      "Apply Adjustment On Primary Order",
      "true",
      "BOOLEAN"),
  APPLY_ADJUSTMENT_ON_SECONDARY_ORDER(
      "ORDER",
      "APPLY_ADJUSTMENT_ON_SECONDARY_ORDER",
      "Apply Adjustment On Secondary Order",
      "true",
      "BOOLEAN"),
  APPLY_ADJUSTMENT_ON_DISTRIBUTOR_INVOICE(
      "INVOICE",
      "APPLY_ADJUSTMENT_ON_DISTRIBUTOR_INVOICE",
      "Apply Adjustment On Distributor Invoice",
      "true",
      "BOOLEAN"),
  APPLY_ADJUSTMENT_ON_CUSTOMER_INVOICE(
      "INVOICE",
      "APPLY_ADJUSTMENT_ON_CUSTOMER_INVOICE",
      "Apply Adjustment On Customer Invoice",
      "true",
      "BOOLEAN"),
  /**
   * The primary/secondary trade-price pair has different defaults: "true" for primary, "false" for
   * secondary. The label casing also differs ("for" versus "For"), which matters to
   * `findByDisplayName`.
   */
  CALCULATE_TRADE_PRICE_FOR_PRIMARY_ORDER(
      "ORDER",
      "CALCULATE_TRADE_PRICE_FOR_PRIMARY_ORDER",
      "Calculate Trade Price for Primary Order",
      "true",
      "BOOLEAN"),
  CALCULATE_TRADE_PRICE_FOR_SECONDARY_ORDER(
      "ORDER",
      "CALCULATE_TRADE_PRICE_FOR_SECONDARY_ORDER",
      "Calculate Trade Price For Secondary Order",
      "false",
      "BOOLEAN"),
  /**
   * For each order type, the declared-price VAT flag defaults to "true" and the discounted-price
   * flag to "false". Nothing in this enum stops a stored configuration from setting both.
   */
  FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE(
      "ORDER",
      "FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE",
      "For Primary Order Calculate Vat on Declared Price",
      "true",
      "BOOLEAN"),
  FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE(
      "ORDER",
      "FOR_PRIMARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE",
      "For Primary Order Calculate Vat On Discounted Price",
      "false",
      "BOOLEAN"),
  FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE(
      "ORDER",
      "FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DECLARED_PRICE",
      "For Secondary Order Calculate Vat on Declared Price",
      "true",
      "BOOLEAN"),
  FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE(
      "ORDER",
      "FOR_SECONDARY_ORDER_CALCULATE_VAT_ON_DISCOUNTED_PRICE",
      "For Secondary Order Calculate Vat On Discounted Price",
      "false",
      "BOOLEAN"),
  FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL(
      "ORDER",
      "FOR_PRIMARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL",
      "For Primary Order Calculate Additional Discount on Discounted total",
      "false",
      "BOOLEAN"),
  FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL(
      "ORDER",
      "FOR_SECONDARY_ORDER_CALCULATE_ADDITIONAL_DISCOUNT_ON_DISCOUNTED_TOTAL",
      "For Secondary Order Calculate Additional Discount on Discounted Total",
      "false",
      "BOOLEAN"),
  AUTOMATIC_INVOICE_ON_PRIMARY_ORDER_APPROVAL(
      "ORDER",
      "AUTOMATIC_INVOICE_ON_PRIMARY_ORDER_APPROVAL",
      "Automatic Invoice on primary order Approval",
      "false",
      "BOOLEAN"),
  /**
   * Tagged INVOICE even though it sits among ORDER constants.
   */
  AUTOMATIC_DELIVERY_ON_DISTRIBUTOR_INVOICE(
      "INVOICE",
      "AUTOMATIC_DELIVERY_ON_DISTRIBUTOR_INVOICE",
      "Automatic Delivery on distributor invoice",
      "false",
      "BOOLEAN"),
  AUTO_APPROVE_SECONDARY_ORDER(
      "ORDER", "AUTO_APPROVE_SECONDARY_ORDER", "Auto Approve Secondary Order", "false", "BOOLEAN"),
  AUTO_APPROVE_SECONDARY_RETURN_ORDER(
      "ORDER",
      "AUTO_APPROVE_SECONDARY_RETURN_ORDER",
      "Auto Approve Secondary Return Order",
      "false",
      "BOOLEAN"),
  AUTOMATIC_INVOICE_ON_SECONDARY_ORDER_APPROVAL(
      "ORDER",
      "AUTOMATIC_INVOICE_ON_SECONDARY_ORDER_APPROVAL",
      "Automatic invoice on secondary order approval",
      "false",
      "BOOLEAN"),
  CHECK_STOCK_DURING_SECONDARY_ORDER(
      "ORDER",
      "CHECK_STOCK_DURING_SECONDARY_ORDER",
      "Check stock during secondary order",
      "false",
      "BOOLEAN"),
  AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE(
      "INVOICE",
      "AUTOMATIC_DELIVERY_ON_CUSTOMER_INVOICE",
      "Automatic Delivery on customer invoice",
      "false",
      "BOOLEAN"),
  VIEW_DISTRIBUTOR_STOCK_DURING_PRIMARY_ORDER(
      "ORDER",
      "VIEW_DISTRIBUTOR_STOCK_DURING_PRIMARY_ORDER",
      "View Distributor Stock during primary Order",
      "false",
      "BOOLEAN"),
  DISTRIBUTOR_ORDER_ADD_CREDIT_OPTION_WHEN_ORDER_BY_CREDIT(
      "ORDER",
      "DISTRIBUTOR_ORDER_ADD_CREDIT_OPTION_WHEN_ORDER_BY_CREDIT",
      "Distributor Order: Add credit option when order by credit",
      "false",
      "BOOLEAN"),
  /**
   * The DELIVERY group's excess-quantity flags default to "true", while its auto-receive and
   * barcode flags default to "false".
   */
  AUTO_RECEIVE_DISTRIBUTOR_DELIVERY(
      "DELIVERY",
      "AUTO_RECEIVE_DISTRIBUTOR_DELIVERY",
      "Auto Receive Distributor Delivery",
      "false",
      "BOOLEAN"),
  AUTO_RECEIVE_CUSTOMER_DELIVERY(
      "DELIVERY", "AUTO_RECEIVE_CUSTOMER_DELIVERY", "Auto Receive customer delivery", "false", "BOOLEAN"),
  REJECT_EXCESS_QUANTITY_DELIVERY_FOR_DISTRIBUTOR(
      "DELIVERY",
      "REJECT_EXCESS_QUANTITY_DELIVERY_FOR_DISTRIBUTOR",
      "Reject Excess Quantity Delivery For Distributor",
      "true",
      "BOOLEAN"),
  REJECT_EXCESS_QUANTITY_DELIVERY_FOR_CUSTOMER(
      "DELIVERY",
      "REJECT_EXCESS_QUANTITY_DELIVERY_FOR_CUSTOMER",
      "Reject Excess Quantity Delivery For Customer",
      "true",
      "BOOLEAN"),
  READ_BARCODE_DURING_DISTRIBUTOR_DELIVERY(
      "DELIVERY",
      "READ_BARCODE_DURING_DISTRIBUTOR_DELIVERY",
      "Read barcode during distributor delivery",
      "false",
      "BOOLEAN"),
  READ_BARCODE_DURING_CUSTOMER_DELIVERY(
      "DELIVERY",
      "READ_BARCODE_DURING_CUSTOMER_DELIVERY",
      "Read barcode during customer delivery",
      "false",
      "BOOLEAN"),
  /**
   * The only constant tagged STOCK.
   */
  REJECT_CUSTOMER_DELIVERY_IF_OUT_OF_STOCK(
      "STOCK",
      "REJECT_CUSTOMER_DELIVERY_IF_OUT_OF_STOCK",
      "Reject Customer Delivery if Out of Stock",
      "false",
      "BOOLEAN"),
  /**
   * Tagged DISTRIBUTOR but declared far from the other DISTRIBUTOR constants. In the lists built
   * below it therefore appears near the end, not with its module.
   */
  AUTO_CREATE_DISTRIBUTOR_USER(
      "DISTRIBUTOR", "AUTO_CREATE_DISTRIBUTOR_USER", "Auto Create Distributor User", "false", "BOOLEAN"),
  /**
   * PAYMENT defaults are mostly "false". The exceptions are the distributor balance flag and the
   * bank-account flag for distributor payment, both "true".
   */
  CALCULATE_DISTRIBUTOR_BALANCE(
      "PAYMENT", "CALCULATE_DISTRIBUTOR_BALANCE", "Calculate Distributor Balance", "true", "BOOLEAN"),
  BANK_ACCOUNT_REQUIRED_FOR_DISTRIBUTOR_PAYMENT(
      "PAYMENT",
      "BANK_ACCOUNT_REQUIRED_FOR_DISTRIBUTOR_PAYMENT",
      "Bank Account Required for Distributor Payment",
      "true",
      "BOOLEAN"),
  BANK_ACCOUNT_REQUIRED_FOR_CUSTOMER_PAYMENT(
      "PAYMENT",
      "BANK_ACCOUNT_REQUIRED_FOR_CUSTOMER_PAYMENT",
      "Bank Account Required For Customer Payment",
      "false",
      "BOOLEAN"),
  DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE(
      "PAYMENT",
      "DISTRIBUTOR_PAYMENT_HAS_PAYMENT_PURPOSE",
      "Distributor Payment Has Payment Purpose",
      "false",
      "BOOLEAN"),
  CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE(
      "PAYMENT",
      "CUSTOMER_PAYMENT_HAS_PAYMENT_PURPOSE",
      "Customer Payment Has Payment Purpose",
      "false",
      "BOOLEAN"),
  AUTO_FORWARD_CUSTOMER_PAYMENT(
      "PAYMENT", "AUTO_FORWARD_CUSTOMER_PAYMENT", "Auto Forward Customer Payment", "false", "BOOLEAN"),
  AUTO_FORWARD_DISTRIBUTOR_PAYMENT(
      "PAYMENT", "AUTO_FORWARD_DISTRIBUTOR_PAYMENT", "Auto Forward Distributor Payment", "false", "BOOLEAN"),
  ASSIGN_PRODUCT_LINE_WITH_BANK_ACCOUNT(
      "PAYMENT",
      "ASSIGN_PRODUCT_LINE_WITH_BANK_ACCOUNT",
      "Assign Product Line With Bank Account",
      "false",
      "BOOLEAN"),
  ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT(
      "PAYMENT",
      "ASSIGN_PRODUCT_LINE_WITH_DISTRIBUTOR_PAYMENT",
      "Assign Product Line With Distributor Payment",
      "false",
      "BOOLEAN"),
  AUTO_FORWARD_LEAVE("LEAVE", "AUTO_FORWARD_LEAVE", "Auto Forward Leave", "false", "BOOLEAN"),
  AUTO_FORWARD_EXPENSE_CLAIM(
      "EXPENSE_CLAIM", "AUTO_FORWARD_EXPENSE_CLAIM", "Auto Forward Expense Claim", "false", "BOOLEAN"),
  ADD_BILLING_ORGANIZATION_WITH_EXPENSE_CLAIM(
      "EXPENSE_CLAIM",
      "ADD_BILLING_ORGANIZATION_WITH_EXPENSE_CLAIM",
      "Add billing organization with expense claim",
      "false",
      "BOOLEAN"),
  /**
   * The last constant ends with a semicolon, which the field and method declarations that follow
   * require.
   */
  AUTO_FORWARD_DAILY_TA_DA_CLAIM(
      "DAILY_TA_DA", "AUTO_FORWARD_DAILY_TA_DA_CLAIM", "Auto Forward Daily TA DA Claim", "false", "BOOLEAN");
  /**
   * Module tag used to group settings, such as "DISTRIBUTOR" or "USER_ATTENDANCE".
   */
  private final String mModuleName;
  /**
   * Lookup key matched exactly by `findByName`.
   */
  private final String mName;
  /**
   * Label matched exactly, including case and punctuation, by `findByDisplayName`.
   */
  private final String mDisplayName;
  /**
   * Default kept as text whatever the type, such as "true", "500" or "NA".
   */
  private final String mDefaultValue;
  /**
   * Type tag describing how to read the default. Among these constants it is "BOOLEAN", "INTEGER"
   * or "STRING".
   */
  private final String mValueType;

  /**
   * Stores its arguments unchecked in the order module, key, label, default, type. All five are
   * Strings, so two swapped arguments in a constant would still compile and would silently break
   * lookups.
   */
  private ConfigSetting(
      String moduleName, String name, String displayName, String defaultValue, String valueType) {
    mModuleName = moduleName;
    mName = name;
    mDisplayName = displayName;
    mDefaultValue = defaultValue;
    mValueType = valueType;
  }

  /**
   * Find enum by display name
   */
  public static ConfigSetting findByDisplayName(String displayName) {
    // Linear scan over a fresh copy of `values()` on each call, so cost grows with the number of
    // constants.
    for (ConfigSetting value : ConfigSetting.values()) {
      // `equals` is called on the constant's label, which is never null. A null argument therefore
      // gives no match instead of an exception. Matching is case-sensitive: "Calculate Trade Price
      // For Primary Order" returns null because the stored label has lowercase "for".
      if (value.getDisplayName().equals(displayName)) {
        // The first match in declaration order wins if two labels were ever equal.
        return value;
      }
    }
    // No match gives null, not an exception, so callers must check the result before use.
    return null;
  }

  /**
   * Find enum by name
   */
  public static ConfigSetting findByName(String name) {
    // Same scan as `findByDisplayName`, but against the key. `findByName("AUTO_FORWARD_LEAVE")`
    // returns AUTO_FORWARD_LEAVE, while `findByName("auto_forward_leave")` returns null because
    // matching is case-sensitive.
    for (ConfigSetting value : ConfigSetting.values()) {
      if (value.getName().equals(name)) {
        return value;
      }
    }
    // Unlike `Enum.valueOf`, an unknown or null key returns null rather than throwing.
    return null;
  }

  /**
   * Get list of display names
   */
  public static List<String> getDisplayList() {
    // A new `ArrayList` is built on every call, so a caller may modify the result without
    // affecting later calls.
    List<String> retList = new ArrayList<>();
    // Labels are added in declaration order, so index i holds the label of the constant with
    // ordinal i.
    for (ConfigSetting value : ConfigSetting.values()) {
      retList.add(value.getDisplayName());
    }
    return retList;
  }

  /**
   * Get list of names
   */
  public static List<String> getNameList() {
    // Also rebuilt on each call and in declaration order. Index i matches index i of
    // `getDisplayList()`, which lets the two lists be zipped into key/label pairs.
    List<String> retList = new ArrayList<>();
    for (ConfigSetting value : ConfigSetting.values()) {
      retList.add(value.getName());
    }
    return retList;
  }

  /**
   * Returns the raw default text. For MAXIMUM_TIME_INTERVAL_FOR_LOCATION_UPDATE it returns "30",
   * and since the type tag is "INTEGER" the caller parses it to 30.
   */
  public String getDefaultValue() {
    return mDefaultValue;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * Returns the module tag, which callers can filter on to gather one module's settings.
   */
  public String getModuleName() {
    return mModuleName;
  }

  public String getName() {
    return mName;
  }

  /**
   * Returns the type tag that tells a caller how to convert `getDefaultValue()`. "BOOLEAN" pairs
   * with "true"/"false", "INTEGER" with decimal text, and "STRING" with free text such as "NA".
   */
  public String getValueType() {
    return mValueType;
  }
}
