/*
 * Defines every access right of the application as an enum constant, each fixed at class load with
 * five values: a module group, a lookup name, a human-readable label, a request path and a boolean
 * flag. The static helpers all walk values() in declaration order. The find methods return the
 * first constant whose name, label or path equals the argument. The list methods collect one field
 * from every constant, and getResources filters constants by module. All fields are final and set
 * only by the constructor, so the helpers need no setup, no call order and no shared state beyond
 * the constants themselves.
 */
package com.dalveno.generic.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Declaration order is part of the behaviour: values() yields constants in this order, so every
 * list helper returns items in it, and if two constants ever shared a value, the earlier one would
 * win a find. Each constant passes its arguments to the private constructor as module, name,
 * display label, url, then the default flag.
 */
public enum AppPermission {
  /**
   * ORGANIZATION group, in which only the view entry sets the default flag. URLs here follow a
   * /resource/action shape and findByUrl compares them as whole strings, so "/organization/add"
   * finds CREATE_ORGANIZATION while "/organization" or "/organization/add/" finds nothing.
   */
  CREATE_ORGANIZATION("ORGANIZATION", "CREATE_ORGANIZATION", "Create Organization", "/organization/add", false),
  EDIT_ORGANIZATION("ORGANIZATION", "EDIT_ORGANIZATION", "Edit Organization", "/organization/edit", false),
  DELETE_ORGANIZATION("ORGANIZATION", "DELETE_ORGANIZATION", "Delete Organization", "/organization/delete", false),
  VIEW_ORGANIZATION("ORGANIZATION", "VIEW_ORGANIZATION", "View Organization", "/organization/view", true),
  
  /**
   * Market levels and markets both use module MARKET, so getResources("MARKET") returns all eight
   * constants from here through DELETE_MARKET, level entries first because they are declared
   * first.
   */
  CREATE_MARKET_LEVEL("MARKET", "CREATE_MARKET_LEVEL", "Create Market Level", "/marketLevel/add", false),
  EDIT_MARKET_LEVEL("MARKET", "EDIT_MARKET_LEVEL", "Edit Market Level", "/marketLevel/edit", false),
  VIEW_MARKET_LEVEL("MARKET", "VIEW_MARKET_LEVEL", "View Market Level", "/marketLevel/view", true),
  DELETE_MARKET_LEVEL("MARKET", "DELETE_MARKET_LEVEL", "Delete Market Level", "/marketLevel/delete", false),
  
  CREATE_MARKET("MARKET", "CREATE_MARKET", "Create Market", "/market/add", false),
  EDIT_MARKET("MARKET", "EDIT_MARKET", "Edit Market", "/market/edit", false),
  VIEW_MARKET("MARKET", "VIEW_MARKET", "View Market", "/market/view", true),
  DELETE_MARKET("MARKET", "DELETE_MARKET", "Delete Market", "/market/delete", false),
  
  /**
   * Roles, users, the login switches and the two device entries declared further down all use
   * module USER. getResources("USER") therefore returns 14 constants, with VIEW_USER_DEVICES and
   * REMOVE_USER_DEVICE last because they come after the MODULE group.
   */
  CREATE_USER_ROLE("USER", "CREATE_USER_ROLE", "Create User Role", "/userRole/add", false),
  EDIT_USER_ROLE("USER", "EDIT_USER_ROLE", "Edit User Role", "/userRole/edit", false),
  VIEW_USER_ROLE("USER", "VIEW_USER_ROLE", "View User Role", "/userRole/view", true),
  DELETE_USER_ROLE("USER", "DELETE_USER_ROLE", "Delete User Role", "/userRole/delete", false),
  
  CREATE_USER("USER", "CREATE_USER", "Create User", "/user/add", false),
  EDIT_USER("USER", "EDIT_USER", "Edit User", "/user/edit", false),
  VIEW_USER("USER", "VIEW_USER", "View User", "/user/view", true),
  DELETE_USER("USER", "DELETE_USER", "Delete User", "/user/delete", false),
  /**
   * Besides the two view entries, these two login entries are the only USER constants with the
   * default flag set; RESTRICT_MOBILE_FOR_LOGIN and CHANGE_SELF_PASSWORD keep it false.
   */
  CAN_LOGIN_FROM_WEB("USER", "CAN_LOGIN_FROM_WEB", "Can Login From web", "/user/canLoginFromWeb", true),
  CAN_LOGIN_FROM_MOBILE("USER", "CAN_LOGIN_FROM_MOBILE", "Can Login From Mobile", "/user/canLoginFromMobile", true),
  RESTRICT_MOBILE_FOR_LOGIN("USER", "RESTRICT_MOBILE_FOR_LOGIN", "Restrict Mobile For Login", "/user/restrictMobile", false),
  CHANGE_SELF_PASSWORD("USER", "CHANGE_SELF_PASSWORD", "Change self password", "/user/changePassword", false),
  
  
  /**
   * VIEW_MODULE passes false like the other three entries here, so every constant in the MODULE
   * group reports isDefault() as false.
   */
  CREATE_MODULE("MODULE", "CREATE_MODULE", "Add Module", "/module/add", false),
  EDIT_MODULE("MODULE", "EDIT_MODULE", "Edit Module", "/module/edit", false),
  DELETE_MODULE("MODULE", "DELETE_MODULE", "Delete Module", "/module/delete", false),
  VIEW_MODULE("MODULE", "VIEW_MODULE", "View Module", "/module/view", false),
  
  /**
   * These carry module USER although their paths start with /userDevice, so grouping by module and
   * grouping by URL prefix give different sets.
   */
  VIEW_USER_DEVICES("USER", "VIEW_USER_DEVICES", "View User Devices", "/userDevice/view", false),
  REMOVE_USER_DEVICE("USER", "REMOVE_USER_DEVICE", "Remove User Device", "/userDevice/delete", false),

  
  /**
   * DISTRIBUTOR covers types, distributors, requests and the location update below.
   * getResources("DISTRIBUTOR") returns 14 constants in declaration order.
   */
  CREATE_DISTRIBUTOR_TYPE("DISTRIBUTOR", "CREATE_DISTRIBUTOR_TYPE", "Create Distributor Type", "/distributorType/add", false),
  EDIT_DISTRIBUTOR_TYPE("DISTRIBUTOR", "EDIT_DISTRIBUTOR_TYPE", "Edit Distributor Type", "/distributorType/edit", false),
  VIEW_DISTRIBUTOR_TYPE("DISTRIBUTOR", "VIEW_DISTRIBUTOR_TYPE", "View Distributor Type", "/distributorType/view", true),
  DELETE_DISTRIBUTOR_TYPE("DISTRIBUTOR", "DELETE_DISTRIBUTOR_TYPE", "Delete Distributor Type", "/distributorType/delete", false),
  
  CREATE_DISTRIBUTOR("DISTRIBUTOR", "CREATE_DISTRIBUTOR", "Create Distributor", "/distributor/add", false),
  EDIT_DISTRIBUTOR("DISTRIBUTOR", "EDIT_DISTRIBUTOR", "Edit Distributor", "/distributor/edit", false),
  /**
   * The path shares the /distributor prefix but has its own action segment.
   * findByUrl("/distributor/edit") returns EDIT_DISTRIBUTOR, not this constant, because matching
   * is exact and never by prefix.
   */
  EDIT_DISTRIBUTOR_MARKET_ACCESS("DISTRIBUTOR", "EDIT_DISTRIBUTOR_MARKET_ACCESS", "Edit Distributor Market Access", "/distributor/editMarket", false),
  VIEW_DISTRIBUTOR("DISTRIBUTOR", "VIEW_DISTRIBUTOR", "View Distributor", "/distributor/view", true),
  DELETE_DISTRIBUTOR("DISTRIBUTOR", "DELETE_DISTRIBUTOR", "Delete Distributor", "/distributor/delete", false),
  
  /**
   * Request entries use /distributorRequest paths. VIEW_DISTRIBUTOR_REQUEST keeps the default flag
   * false, while VIEW_DISTRIBUTOR above sets it.
   */
  REQUEST_DISTRIBUTOR("DISTRIBUTOR", "REQUEST_DISTRIBUTOR", "Request Distributor", "/distributorRequest/add", false),
  EDIT_REQUESTED_DISTRIBUTOR("DISTRIBUTOR", "EDIT_REQUESTED_DISTRIBUTOR", "Edit Requested Distributor", "/distributorRequest/edit", false),
  APPROVE_DISTRIBUTOR_REQUEST("DISTRIBUTOR", "APPROVE_DISTRIBUTOR_REQUEST", "Approve Distributor Request", "/distributorRequest/approve", false),
  VIEW_DISTRIBUTOR_REQUEST("DISTRIBUTOR", "VIEW_DISTRIBUTOR_REQUEST", "View Distributor Request", "/distributorRequest/view", false),


  /**
   * Declared apart from the other distributor entries, yet still returned by
   * getResources("DISTRIBUTOR"), since the filter looks only at the module string and not at
   * position.
   */
  UPDATE_DISTRIBUTOR_LOCATION("DISTRIBUTOR", "UPDATE_DISTRIBUTOR_LOCATION", "Update Distributor Location", "/distributor/updateLocation", false),
  
  /**
   * CUSTOMER holds four type entries and five customer entries, nine in all; only the two view
   * entries set the default flag.
   */
  CREATE_CUSTOMER_TYPE("CUSTOMER", "CREATE_CUSTOMER_TYPE", "Create Customer Type", "/customerType/add", false),
  EDIT_CUSTOMER_TYPE("CUSTOMER", "EDIT_CUSTOMER_TYPE", "Edit Customer Type", "/customerType/edit", false),
  VIEW_CUSTOMER_TYPE("CUSTOMER", "VIEW_CUSTOMER_TYPE", "View Customer Type", "/customerType/view", true),
  DELETE_CUSTOMER_TYPE("CUSTOMER", "DELETE_CUSTOMER_TYPE", "Delete Customer Type", "/customerType/delete", false),
  
  CREATE_CUSTOMER("CUSTOMER", "CREATE_CUSTOMER", "Create Customer", "/customer/add", false),
  EDIT_CUSTOMER("CUSTOMER", "EDIT_CUSTOMER", "Edit Customer", "/customer/edit", false),
  VIEW_CUSTOMER("CUSTOMER", "VIEW_CUSTOMER", "View Customer", "/customer/view", true),
  DELETE_CUSTOMER("CUSTOMER", "DELETE_CUSTOMER", "Delete Customer", "/customer/delete", false),
  UPDATE_CUSTOMER_LOCATION("CUSTOMER", "UPDATE_CUSTOMER_LOCATION", "Update Customer Location", "/customer/updateLocation", false),
  
  /**
   * PRODUCT spans lines, groups, types, brands, tags and products, 24 constants in all. Every
   * entry from here down to DELETE_TAG passes false for the default flag.
   */
  CREATE_PRODUCT_LINE("PRODUCT", "CREATE_PRODUCT_LINE", "Create Product Line", "/productLine/add", false),
  EDIT_PRODUCT_LINE("PRODUCT", "EDIT_PRODUCT_LINE", "Edit Product Line", "/productLine/edit", false),
  VIEW_PRODUCT_LINE("PRODUCT", "VIEW_PRODUCT_LINE", "View Product Line", "/productLine/view", false),
  DELETE_PRODUCT_LINE("PRODUCT", "DELETE_PRODUCT_LINE", "Delete Product Line", "/productLine/delete", false),
  
  CREATE_PRODUCT_GROUP("PRODUCT", "CREATE_PRODUCT_GROUP", "Create Product Group", "/productGroup/add", false),
  EDIT_PRODUCT_GROUP("PRODUCT", "EDIT_PRODUCT_GROUP", "Edit Product Group", "/productGroup/edit", false),
  VIEW_PRODUCT_GROUP("PRODUCT", "VIEW_PRODUCT_GROUP", "View Product Group", "/productGroup/view", false),
  DELETE_PRODUCT_GROUP("PRODUCT", "DELETE_PRODUCT_GROUP", "Delete Product Group", "/productGroup/delete", false),
  
  CREATE_PRODUCT_TYPE("PRODUCT", "CREATE_PRODUCT_TYPE", "Create Product Type", "/productType/add", false),
  EDIT_PRODUCT_TYPE("PRODUCT", "EDIT_PRODUCT_TYPE", "Edit Product Type", "/productType/edit", false),
  VIEW_PRODUCT_TYPE("PRODUCT", "VIEW_PRODUCT_TYPE", "View Product Type", "/productType/view", false),
  DELETE_PRODUCT_TYPE("PRODUCT", "DELETE_PRODUCT_TYPE", "Delete Product Type", "/productType/delete", false),
  
  CREATE_PRODUCT_BRAND("PRODUCT", "CREATE_PRODUCT_BRAND", "Create Product Brand", "/productBrand/add", false),
  EDIT_PRODUCT_BRAND("PRODUCT", "EDIT_PRODUCT_BRAND", "Edit Product Brand", "/productBrand/edit", false),
  VIEW_PRODUCT_BRAND("PRODUCT", "VIEW_PRODUCT_BRAND", "View Product Brand", "/productBrand/view", false),
  DELETE_PRODUCT_BRAND("PRODUCT", "DELETE_PRODUCT_BRAND", "Delete Product Brand", "/productBrand/delete", false),
  
  
  /**
   * Tag entries use module PRODUCT although their paths start with /tag, so
   * getResources("PRODUCT") includes them.
   */
  CREATE_TAG("PRODUCT", "CREATE_TAG", "Create Tag", "/tag/add", false),
  EDIT_TAG("PRODUCT", "EDIT_TAG", "Edit Tag", "/tag/edit", false),
  VIEW_TAG("PRODUCT", "VIEW_TAG", "View Tag", "/tag/view", false),
  DELETE_TAG("PRODUCT", "DELETE_TAG", "Delete Tag", "/tag/delete", false),
  
  /**
   * Create, edit and view product are the only PRODUCT constants with the default flag set;
   * DELETE_PRODUCT keeps it false.
   */
  CREATE_PRODUCT("PRODUCT", "CREATE_PRODUCT", "Create Product", "/product/add", true),
  EDIT_PRODUCT("PRODUCT", "EDIT_PRODUCT", "Edit Product", "/product/edit", true),
  VIEW_PRODUCT("PRODUCT", "VIEW_PRODUCT", "View Product", "/product/view", true),
  DELETE_PRODUCT("PRODUCT", "DELETE_PRODUCT", "Delete Product", "/product/delete", false),
  
  /**
   * Primary orders use module ORDER. Create, edit and view set the default flag, while delete and
   * approve do not.
   */
  CREATE_PRIMARY_ORDER("ORDER", "CREATE_PRIMARY_ORDER", "Create Primary Order", "/primaryOrder/add", true),
  EDIT_PRIMARY_ORDER("ORDER", "EDIT_PRIMARY_ORDER", "Edit Primary Order", "/primaryOrder/edit", true),
  VIEW_PRIMARY_ORDER("ORDER", "VIEW_PRIMARY_ORDER", "View Primary Order", "/primaryOrder/view", true),
  DELETE_PRIMARY_ORDER("ORDER", "DELETE_PRIMARY_ORDER", "Delete Primary Order", "/primaryOrder/delete", false),
  
  APPROVE_PRIMARY_ORDER("ORDER", "APPROVE_PRIMARY_ORDER", "Approve Primary Order", "/primaryOrder/approve", false),
  
  
  /**
   * These two use module ORDER_FORECAST, not ORDER. getResources("ORDER") leaves them out but
   * includes the secondary-order forecast entries below, which pass ORDER.
   */
  CREATE_FORECAST_PRIMARY_ORDER("ORDER_FORECAST", "CREATE_FORECAST_PRIMARY_ORDER", "Create Primary Order Forecast", "/forecastPrimaryOrder/add", true),
  /**
   * The name string differs from the constant identifier.
   * findByName("FORECAST_VIEW_PRIMARY_ORDER") returns this constant, but
   * findByName("VIEW_PRIMARY_ORDER_FORECAST") returns null. A value taken from getName() must be
   * read back with findByName, because AppPermission.valueOf would throw IllegalArgumentException
   * for it.
   */
  VIEW_PRIMARY_ORDER_FORECAST("ORDER_FORECAST", "FORECAST_VIEW_PRIMARY_ORDER", "Forecast View Primary Order", "/forecastPrimaryOrder/view", true),

  
  
  
  /**
   * All four secondary-order entries, including delete, set the default flag; the matching
   * primary-order delete above passes false.
   */
  CREATE_SECONDARY_ORDER("ORDER", "CREATE_SECONDARY_ORDER", "Create Secondary Order", "/secondaryOrder/add", true),
  EDIT_SECONDARY_ORDER("ORDER", "EDIT_SECONDARY_ORDER", "Edit Secondary Order", "/secondaryOrder/edit", true),
  VIEW_SECONDARY_ORDER("ORDER", "VIEW_SECONDARY_ORDER", "View Secondary Order", "/secondaryOrder/view", true),
  DELETE_SECONDARY_ORDER("ORDER", "DELETE_SECONDARY_ORDER", "Delete Secondary Order", "/secondaryOrder/delete", true),
  
  APPROVE_SECONDARY_ORDER("ORDER", "APPROVE_SECONDARY_ORDER", "Approve Secondary Order", "/secondaryOrder/approve", false),
  
  /**
   * Status changes have their own changeStatus paths under each order resource, so findByUrl never
   * maps them to the edit entries.
   */
  CHANGE_PRIMARY_ORDER_STATUS("ORDER", "CHANGE_PRIMARY_ORDER_STATUS", "Change Primary Order Status", "/primaryOrder/changeStatus", false),
  CHANGE_SECONDARY_ORDER_STATUS("ORDER", "CHANGE_SECONDARY_ORDER_STATUS", "Change Secondary Order Status", "/secondaryOrder/changeStatus", false),
  
  /**
   * The approve entry is declared before create, so list helpers and getResources("ORDER") place
   * it ahead of the other secondary forecast entries.
   */
  APPROVE_FORECAST_SECONDARY_ORDER("ORDER", "APPROVE_FORECAST_SECONDARY_ORDER", "Approve Forecast Secondary Order", "/forecastSecondaryOrder/approve", false),

  CREATE_FORECAST_SECONDARY_ORDER("ORDER", "CREATE_FORECAST_SECONDARY_ORDER", "Create Forecast Secondary Order", "/forecastSecondaryOrder/add", true),
  EDIT_FORECAST_SECONDARY_ORDER("ORDER", "EDIT_FORECAST_SECONDARY_ORDER", "Edit Forecast Secondary Order", "/forecastSecondaryOrder/edit", true),
  /**
   * As with the primary forecast view, the name is "FORECAST_VIEW_SECONDARY_ORDER" while the
   * identifier is VIEW_FORECAST_SECONDARY_ORDER; findByName only accepts the former.
   */
  VIEW_FORECAST_SECONDARY_ORDER("ORDER", "FORECAST_VIEW_SECONDARY_ORDER", "View Forecast Secondary Order", "/forecastSecondaryOrder/view", true),
  DELETE_FORECAST_SECONDARY_ORDER("ORDER", "DELETE_FORECAST_SECONDARY_ORDER", "Delete Forecast Secondary Order", "/forecastSecondaryOrder/delete", false),

  /**
   * Credit option entries pass module ORDER, so they appear in getResources("ORDER") next to the
   * order entries even though their paths start with /creditOption.
   */
  CREATE_CREDIT_OPTION("ORDER", "CREATE_CREDIT_OPTION", "Create Credit Option", "/creditOption/add", false),
  EDIT_CREDIT_OPTION("ORDER", "EDIT_CREDIT_OPTION", "Edit Credit Option", "/creditOption/edit", false),
  VIEW_CREDIT_OPTION("ORDER", "VIEW_CREDIT_OPTION", "View Credit Option", "/creditOption/view", false),
  DELETE_CREDIT_OPTION("ORDER", "DELETE_CREDIT_OPTION", "Delete Credit Option", "/creditOption/delete", false),
  
  /**
   * INVOICE offers create, view and cancel per invoice kind, with no edit or delete entries.
   * Create and view set the default flag and cancel does not.
   */
  CREATE_CUSTOMER_RETAILER_INVOICE("INVOICE", "CREATE_CUSTOMER_RETAILER_INVOICE", "Create Customer/Retailer Invoice", "/customerInvoice/add", true),
  VIEW_CUSTOMER_RETAILER_INVOICE("INVOICE", "VIEW_CUSTOMER_RETAILER_INVOICE", "View Customer/Retailer Invoice", "/customerInvoice/view", true),
  CANCEL_CUSTOMER_RETAILER_INVOICE("INVOICE", "CANCEL_CUSTOMER_RETAILER_INVOICE", "Cancel Customer/Retailer Invoice", "/customerInvoice/cancel", false),
  
  CREATE_DISTRIBUTOR_INVOICE("INVOICE", "CREATE_DISTRIBUTOR_INVOICE", "Create Distributor Invoice", "/distributorInvoice/add", true),
  VIEW_DISTRIBUTOR_INVOICE("INVOICE", "VIEW_DISTRIBUTOR_INVOICE", "View Distributor Invoice", "/distributorInvoice/view", true),
  CANCEL_DISTRIBUTOR_INVOICE("INVOICE", "CANCEL_DISTRIBUTOR_INVOICE", "Cancel Distributor Invoice", "/distributorInvoice/cancel", false),
  
  /**
   * USER_ATTENDANCE covers attendance actions, reports and the daily shift entries further down,
   * 12 constants in all. Only submit and view set the default flag.
   */
  SUBMIT_ATTENDANCE("USER_ATTENDANCE", "SUBMIT_ATTENDANCE", "Submit Attendance", "/attendance/submit", true),
  APPROVE_ATTENDANCE("USER_ATTENDANCE", "APPROVE_ATTENDANCE", "Approve Attendance", "/attendance/approve", false),
  SYNC_ATTENDANCE("USER_ATTENDANCE", "SYNC_ATTENDANCE", "Sync Attendance", "/attendance/sync", false),
  VIEW_ATTENDANCE("USER_ATTENDANCE", "VIEW_ATTENDANCE", "View Attendance", "/attendance/view", true),
  /**
   * Report entries sit under the /attendance path like the action entries and share their module,
   * so only the constant name tells them apart.
   */
  REPORT_VIEW_ATTENDED_USER_WITH_SHIFT("USER_ATTENDANCE", "REPORT_VIEW_ATTENDED_USER_WITH_SHIFT", "View attended user with shift", "/attendance/userListWithShift", false),
  FORWARD_USER_ATTENDANCE("USER_ATTENDANCE", "FORWARD_USER_ATTENDANCE", "Forward user attendance", "/attendance/forward", false),
  REPORT_VIEW_ATTENDED_USERS("USER_ATTENDANCE", "REPORT_VIEW_ATTENDED_USERS", "View Attended Users", "/attendance/viewAttendedUsers", false),
  RESET_STATUS("USER_ATTENDANCE", "RESET_STATUS", "Reset Status", "/attendance/resetStatus", false),
  
  
  /**
   * Shift entries use /dailyShift paths but stay in module USER_ATTENDANCE, so they come back from
   * the same getResources call as the attendance entries.
   */
  CREATE_DAILY_SHIFT("USER_ATTENDANCE", "CREATE_DAILY_SHIFT", "Create Daily Shift", "/dailyShift/add", false),
  EDIT_DAILY_SHIFT("USER_ATTENDANCE", "EDIT_DAILY_SHIFT", "Edit Daily Shift", "/dailyShift/edit", false),
  VIEW_DAILY_SHIFT("USER_ATTENDANCE", "VIEW_DAILY_SHIFT", "View Daily Shift", "/dailyShift/view", false),
  DELETE_DAILY_SHIFT("USER_ATTENDANCE", "DELETE_DAILY_SHIFT", "Delete Daily Shift", "/dailyShift/delete", false),

  /**
   * LOCATION holds two constants, both with the default flag false; their paths start with
   * /trackingLocation.
   */
  ADD_LOCATION("LOCATION", "ADD_LOCATION", "Add Location", "/trackingLocation/add", false),
  VIEW_LOCATION("LOCATION", "VIEW_LOCATION", "View Location", "/trackingLocation/view", false),
  
  /**
   * PAYMENT is the largest group, 29 constants covering bank accounts, distributor and customer
   * payments, purposes, forwards and methods. None of them sets the default flag.
   */
  ADD_ORGANIZATION_BANK_ACCOUNT("PAYMENT", "ADD_ORGANIZATION_BANK_ACCOUNT", "Add Organization Bank Account", "/organizationBankAccount/add", false),
  EDIT_ORGANIZATION_BANK_ACCOUNT("PAYMENT", "EDIT_ORGANIZATION_BANK_ACCOUNT", "Edit Organization Bank Account", "/organizationBankAccount/edit", false),
  DELETE_ORGANIZATION_BANK_ACCOUNT("PAYMENT", "DELETE_ORGANIZATION_BANK_ACCOUNT", "Delete Organization Bank Account", "/organizationBankAccount/delete", false),
  VIEW_ORGANIZATION_BANK_ACCOUNT("PAYMENT", "VIEW_ORGANIZATION_BANK_ACCOUNT", "View Organization Bank Account", "/organizationBankAccount/view", false),
  APPROVE_ORGANIZATION_BANK_ACCOUNT("PAYMENT", "APPROVE_ORGANIZATION_BANK_ACCOUNT", "Approve Organization Bank Account", "/organizationBankAccount/approve", false),

  ADD_DISTRIBUTOR_PAYMENT("PAYMENT", "ADD_DISTRIBUTOR_PAYMENT", "Add Distributor Payment", "/distributorPayment/add", false),
  EDIT_DISTRIBUTOR_PAYMENT("PAYMENT", "EDIT_DISTRIBUTOR_PAYMENT", "Edit Distributor Payment", "/distributorPayment/edit", false),
  DELETE_DISTRIBUTOR_PAYMENT("PAYMENT", "DELETE_DISTRIBUTOR_PAYMENT", "Delete Distributor payment", "/distributorPayment/delete", false),
  VIEW_DISTRIBUTOR_PAYMENT("PAYMENT", "VIEW_DISTRIBUTOR_PAYMENT", "View Distributor Payment", "/distributorPayment/view", false),
  APPROVE_DISTRIBUTOR_PAYMENT("PAYMENT", "APPROVE_DISTRIBUTOR_PAYMENT", "Approve Distributor Payment", "/distributorPayment/approve", false),

  ADD_DISTRIBUTOR_BANK_ACCOUNT("PAYMENT", "ADD_DISTRIBUTOR_BANK_ACCOUNT", "Add Distributor Bank Account", "/distributorBankAccount/add", false),
  EDIT_DISTRIBUTOR_BANK_ACCOUNT("PAYMENT", "EDIT_DISTRIBUTOR_BANK_ACCOUNT", "Edit Distributor Bank Account", "/distributorBankAccount/edit", false),
  VIEW_DISTRIBUTOR_BANK_ACCOUNT("PAYMENT", "VIEW_DISTRIBUTOR_BANK_ACCOUNT", "View Distributor Bank Account", "/distributorBankAccount/view", false),
  DELETE_DISTRIBUTOR_BANK_ACCOUNT("PAYMENT", "DELETE_DISTRIBUTOR_BANK_ACCOUNT", "Delete Distributor Bank Account", "/distributorBankAccount/delete", false),
  APPROVE_DISTRIBUTOR_BANK_ACCOUNT("PAYMENT", "APPROVE_DISTRIBUTOR_BANK_ACCOUNT", "Approve Distributor Bank Account", "/distributorBankAccount/approve", false),

  
  ADD_CUSTOMER_PAYMENT("PAYMENT", "ADD_CUSTOMER_PAYMENT", "Add Customer Payment", "/customerPayment/add", false),
  EDIT_CUSTOMER_PAYMENT("PAYMENT", "EDIT_CUSTOMER_PAYMENT", "Edit Customer Payment", "/customerPayment/edit", false),
  VIEW_CUSTOMER_PAYMENT("PAYMENT", "VIEW_CUSTOMER_PAYMENT", "View Customer Payment", "/customerPayment/view", false),
  DELETE_CUSTOMER_PAYMENT("PAYMENT", "DELETE_CUSTOMER_PAYMENT", "Delete Customer Payment", "/customerPayment/delete", false),
  APPROVE_CUSTOMER_PAYMENT("PAYMENT", "APPROVE_CUSTOMER_PAYMENT", "Approve Customer Payment", "/customerPayment/approve", false),

  
  ADD_PAYMENT_PURPOSE("PAYMENT", "ADD_PAYMENT_PURPOSE", "Add Payment Purpose", "/paymentPurpose/add", false),
  EDIT_PAYMENT_PURPOSE("PAYMENT", "EDIT_PAYMENT_PURPOSE", "Edit Payment Purpose", "/paymentPurpose/edit", false),
  DELETE_PAYMENT_PURPOSE("PAYMENT", "DELETE_PAYMENT_PURPOSE", "Delete Payment Purpose", "/paymentPurpose/delete", false),
  VIEW_PAYMENT_PURPOSE("PAYMENT", "VIEW_PAYMENT_PURPOSE", "View Payment Purpose", "/paymentPurpose/view", false),
  /**
   * The two forward entries are declared after the purpose entries, so getUrlList places
   * "/distributorPayment/forward" and "/customerPayment/forward" apart from the other paths of
   * their resources.
   */
  FORWARD_DISTRIBUTOR_PAYMENT("PAYMENT", "FORWARD_DISTRIBUTOR_PAYMENT", "Forward Distributor Payment", "/distributorPayment/forward", false),
  FORWARD_CUSTOMER_PAYMENT("PAYMENT", "FORWARD_CUSTOMER_PAYMENT", "Forward Customer Payment", "/customerPayment/forward", false),
  
  /**
   * Payment methods have add, edit and view entries only, with no delete or approve.
   */
  ADD_PAYMENT_METHOD("PAYMENT", "ADD_PAYMENT_METHOD", "Add Payment Method", "/paymentMethod/add", false),
  EDIT_PAYMENT_METHOD("PAYMENT", "EDIT_PAYMENT_METHOD", "Edit Payment Method", "/paymentMethod/edit", false),
  VIEW_PAYMENT_METHOD("PAYMENT", "VIEW_PAYMENT_METHOD", "View Payment Method", "/paymentMethod/view", false),
  
  
  
  /**
   * DELIVERY holds five distributor and five customer entries, ten in all, and none sets the
   * default flag.
   */
  CREATE_DISTRIBUTOR_DELIVERY("DELIVERY", "CREATE_DISTRIBUTOR_DELIVERY", "Create Distributor Delivery", "/distributorDelivery/add", false),
  EDIT_DISTRIBUTOR_DELIVERY("DELIVERY", "EDIT_DISTRIBUTOR_DELIVERY", "Edit Distributor Delivery", "/distributorDelivery/edit", false),
  VIEW_DISTRIBUTOR_DELIVERY("DELIVERY", "VIEW_DISTRIBUTOR_DELIVERY", "View Distributor Delivery", "/distributorDelivery/view", false),
  RECEIVE_DISTRIBUTOR_DELIVERY("DELIVERY", "RECEIVE_DISTRIBUTOR_DELIVERY", "Receive Distributor Delivery", "/distributorDelivery/receive", false),
  CANCEL_DISTRIBUTOR_DELIVERY("DELIVERY", "CANCEL_DISTRIBUTOR_DELIVERY", "Cancel Distributor Delivery", "/distributorDelivery/cancel", false),

  
  /**
   * Customer delivery declares cancel before receive, the reverse of the distributor entries; this
   * changes only list order, not lookups.
   */
  CREATE_CUSTOMER_DELIVERY("DELIVERY", "CREATE_CUSTOMER_DELIVERY", "Create Customer Delivery", "/customerDelivery/add", false),
  EDIT_CUSTOMER_DELIVERY("DELIVERY", "EDIT_CUSTOMER_DELIVERY", "Edit Customer Delivery", "/customerDelivery/edit", false),
  VIEW_CUSTOMER_DELIVERY("DELIVERY", "VIEW_CUSTOMER_DELIVERY", "View Customer Delivery", "/customerDelivery/view", false),
  CANCEL_CUSTOMER_DELIVERY("DELIVERY", "CANCEL_CUSTOMER_DELIVERY", "Cancel Customer Delivery", "/customerDelivery/cancel", false),
  RECEIVE_CUSTOMER_DELIVERY("DELIVERY", "RECEIVE_CUSTOMER_DELIVERY", "Receive Customer Delivery", "/customerDelivery/receive", false),

  /**
   * RETURN covers distributor and customer returns, itemised and item-wise returns, the serial
   * sync entry and the return-product view.
   */
  CREATE_DISTRIBUTOR_RETURN("RETURN", "CREATE_DISTRIBUTOR_RETURN", "Create Distributor Return", "/distributorReturn/add", false),
  EDIT_DISTRIBUTOR_RETURN("RETURN", "EDIT_DISTRIBUTOR_RETURN", "Edit Distributor Return", "/distributorReturn/edit", false),
  VIEW_DISTRIBUTOR_RETURN("RETURN", "VIEW_DISTRIBUTOR_RETURN", "View Distributor Return", "/distributorReturn/view", false),
  APPROVE_DISTRIBUTOR_RETURN("RETURN", "APPROVE_DISTRIBUTOR_RETURN", "Approve Distributor Return", "/distributorReturn/approve", false),
  REFUND_DISTRIBUTOR_RETURN("RETURN", "REFUND_DISTRIBUTOR_RETURN", "Refund Distributor Return", "/distributorReturn/refund", false),
  RE_ORDER_DISTRIBUTOR_RETURN("RETURN", "RE_ORDER_DISTRIBUTOR_RETURN", "ReOrder Distributor Return", "/distributorReturn/reorder", false),

  CREATE_CUSTOMER_RETURN("RETURN", "CREATE_CUSTOMER_RETURN", "Create Customer Return", "/customerReturn/add", false),
  EDIT_CUSTOMER_RETURN("RETURN", "EDIT_CUSTOMER_RETURN", "Edit Customer Return", "/customerReturn/edit", false),
  VIEW_CUSTOMER_RETURN("RETURN", "VIEW_CUSTOMER_RETURN", "View Customer Return", "/customerReturn/view", false),
  APPROVE_CUSTOMER_RETURN("RETURN", "APPROVE_CUSTOMER_RETURN", "Approve Customer Return", "/customerReturn/approve", false),
  REFUND_CUSTOMER_RETURN("RETURN", "REFUND_CUSTOMER_RETURN", "Refund Customer Return", "/customerReturn/refund", false),
  RE_ORDER_CUSTOMER_RETURN("RETURN", "RE_ORDER_CUSTOMER_RETURN", "ReOrder Customer Return", "/customerReturn/reorder", false),
  
  CREATE_CUSTOMER_ITEMISED_RETURN("RETURN", "CREATE_CUSTOMER_ITEMISED_RETURN", "Create Customer Itemised Return", "/customerItemisedReturn/add", false),
  EDIT_CUSTOMER_ITEMISED_RETURN("RETURN", "EDIT_CUSTOMER_ITEMISED_RETURN", "Edit Customer Itemised Return", "/customerItemisedReturn/edit", false),
  VIEW_CUSTOMER_ITEMISED_RETURN("RETURN", "VIEW_CUSTOMER_ITEMISED_RETURN", "View Customer Itemised Return", "/customerItemisedReturn/view", false),
  APPROVE_CUSTOMER_ITEMISED_RETURN("RETURN", "APPROVE_CUSTOMER_ITEMISED_RETURN", "Approve Customer Itemised Return", "/customerItemisedReturn/approve", false),
  /**
   * Declared under module RETURN though its path starts with /deliverySerialInfo, so
   * getResources("DELIVERY") does not return it.
   */
  DELIVERY_SERIAL_INFO_SYNC("RETURN", "DELIVERY_SERIAL_INFO_SYNC", "Delivery Serial Info Sync", "/deliverySerialInfo/sync", false),

  
  /**
   * The display label contains a colon and parentheses. findByDisplayName needs that exact text,
   * so "Create Customer Itemised Return Manual Barcode input" returns null.
   */
  CREATE_CUSTOMER_ITEMISED_RETURN_MANUAL_BARCODE_INPUT("RETURN", "CREATE_CUSTOMER_ITEMISED_RETURN_MANUAL_BARCODE_INPUT", "Create Customer Itemised Return: Manual (Barcode) input", "/customerItemisedReturn/addWithManualBarcode", false),
  
  
  /**
   * This view entry has no matching create or edit entry under /distributorReturnProduct.
   */
  VIEW_DISTRIBUTOR_RETURN_PRODUCT("RETURN", "VIEW_DISTRIBUTOR_RETURN_PRODUCT", "View Distributor Return Product", "/distributorReturnProduct/view", false),

  CREATE_DISTRIBUTOR_ITEM_WISE_RETURN("RETURN", "CREATE_DISTRIBUTOR_ITEM_WISE_RETURN", "Create Distributor Item Wise Return", "/distributorItemWiseReturn/add", false),
  EDIT_DISTRIBUTOR_ITEM_WISE_RETURN("RETURN", "EDIT_DISTRIBUTOR_ITEM_WISE_RETURN", "Edit Distributor Item Wise Return", "/distributorItemWiseReturn/edit", false),
  VIEW_DISTRIBUTOR_ITEM_WISE_RETURN("RETURN", "VIEW_DISTRIBUTOR_ITEM_WISE_RETURN", "View Distributor Item Wise Return", "/distributorItemWiseReturn/view", false),
  APPROVE_DISTRIBUTOR_ITEM_WISE_RETURN("RETURN", "APPROVE_DISTRIBUTOR_ITEM_WISE_RETURN", "Approve Distributor Item Wise Return", "/distributorItemWiseReturn/approve", false),
  

  
  /**
   * STOCK holds seven constants: add, remove, set, view, adjust and reset for distributor stock,
   * plus the return stock view.
   */
  ADD_DISTRIBUTOR_STOCK("STOCK", "ADD_DISTRIBUTOR_STOCK", "Add Distributor Stock", "/distributorStock/add", false),
  REMOVE_DISTRIBUTOR_STOCK("STOCK", "REMOVE_DISTRIBUTOR_STOCK", "Remove Distributor Stock", "/distributorStock/remove", false),
  SET_DISTRIBUTOR_STOCK("STOCK", "SET_DISTRIBUTOR_STOCK", "Set Distributor Stock", "/distributorStock/set", false),
  
  VIEW_DISTRIBUTOR_STOCK("STOCK", "VIEW_DISTRIBUTOR_STOCK", "View Distributor Stock", "/distributorStock/view", false),
  /**
   * Uses a /returnStock path but module STOCK, so it is listed with the distributor stock entries
   * by getResources("STOCK").
   */
  VIEW_RETURN_STOCK("STOCK", "VIEW_RETURN_STOCK", "View Return Stock", "/returnStock/view", false),
  ADJUST_DISTRIBUTOR_STOCK("STOCK", "ADJUST_DISTRIBUTOR_STOCK", "Adjust Distributor Stock", "/distributorStock/adjust", false),
  RESET_DISTRIBUTOR_STOCK("STOCK", "RESET_DISTRIBUTOR_STOCK", "Reset Distributor Stock", "/distributorStock/reset", false),
  
  
  
  /**
   * TOUR_PLAN includes manage, create, edit, view, approve and followed entries for plans, plus
   * four tour type entries.
   */
  MANAGE_TOUR_PLAN("TOUR_PLAN", "MANAGE_TOUR_PLAN", "Manage Tour Plan", "/tourPlan/manage", false),
  CREATE_TOUR_PLAN("TOUR_PLAN", "CREATE_TOUR_PLAN", "Create Tour Plan", "/tourPlan/add", false),
  EDIT_TOUR_PLAN("TOUR_PLAN", "EDIT_TOUR_PLAN", "Edit Tour Plan", "/tourPlan/edit", false),
  VIEW_TOUR_PLAN("TOUR_PLAN", "VIEW_TOUR_PLAN", "View Tour Plan", "/tourPlan/view", false),
  APPROVE_TOUR_PLAN("TOUR_PLAN", "APPROVE_TOUR_PLAN", "Approve Tour Plan", "/tourPlan/approve", false),
  
  CREATE_TOUR_TYPE("TOUR_PLAN", "CREATE_TOUR_TYPE", "Create Tour Type", "/tourType/add", false),
  EDIT_TOUR_TYPE("TOUR_PLAN", "EDIT_TOUR_TYPE", "Edit Tour Type", "/tourType/edit", false),
  VIEW_TOUR_TYPE("TOUR_PLAN", "VIEW_TOUR_TYPE", "View Tour Type", "/tourType/view", false),
  DELETE_TOUR_TYPE("TOUR_PLAN", "DELETE_TOUR_TYPE", "Delete Tour Type", "/tourType/delete", false),  
  SET_TOUR_PLAN_FOLLOWED("TOUR_PLAN", "SET_TOUR_PLAN_FOLLOWED", "Set Tour Plan Followed", "/tourPlan/followed", false),  
  
  
  
  /**
   * This report passes module ORDER, so getResources("ORDER") returns it along with the order
   * entries, and its path starts with /orderReport.
   */
  REPORT_ORDER_COUNT_AND_AMOUNT_BY_USER("ORDER", "REPORT_ORDER_COUNT_AND_AMOUNT_BY_USER", "Order Count And Amount By User", "/orderReport/orderCountAndAmountByUser", false),

  
  
  
  
  //Target Achievement
  ADD_TARGET_FOR_MARKET("TARGET_ACHIEVEMENT", "ADD_TARGET_FOR_MARKET", "Add target for market", "/salesTarget/add", false),
  /**
   * TARGET_ACHIEVEMENT labels mix letter case, as in "Edit target for Market". findByDisplayName
   * compares case-sensitively, so "Edit target for market" returns null.
   */
  EDIT_TARGET_FOR_MARKET("TARGET_ACHIEVEMENT", "EDIT_TARGET_FOR_MARKET", "Edit target for Market", "/salesTarget/edit", false),
  VIEW_TARGET_FOR_MARKET("TARGET_ACHIEVEMENT", "VIEW_TARGET_FOR_MARKET", "View target for market", "/salesTarget/view", false),
  ADD_PRODUCT_WISE_TARGET_FOR_MARKET("TARGET_ACHIEVEMENT", "ADD_PRODUCT_WISE_TARGET_FOR_MARKET", "Add product wise target for market", "/productSalesTarget/add", false),
  EDIT_PRODUCT_WISE_TARGET_FOR_MARKET("TARGET_ACHIEVEMENT", "EDIT_PRODUCT_WISE_TARGET_FOR_MARKET", "Edit product wise Target for market", "/productSalesTarget/edit", false),
  VIEW_PRODUCT_WISE_TARGET_FOR_MARKET("TARGET_ACHIEVEMENT", "VIEW_PRODUCT_WISE_TARGET_FOR_MARKET", "View product wise target for market", "/productSalesTarget/view", false),
  
  ADD_ACHIEVEMENT_FOR_MARKET("TARGET_ACHIEVEMENT", "ADD_ACHIEVEMENT_FOR_MARKET", "Add Achievement for market", "/salesAchievement/add", false),
  EDIT_ACHIEVEMENT_FOR_MARKET("TARGET_ACHIEVEMENT", "EDIT_ACHIEVEMENT_FOR_MARKET", "Edit Achievement for market", "/salesAchievement/edit", false),
  VIEW_ACHIEVEMENT_FOR_MARKET("TARGET_ACHIEVEMENT", "VIEW_ACHIEVEMENT_FOR_MARKET", "View Achievement for market", "/salesAchievement/view", false),
  ADD_PRODUCT_WISE_ACHIEVEMENT_FOR_MARKET("TARGET_ACHIEVEMENT", "ADD_PRODUCT_WISE_ACHIEVEMENT_FOR_MARKET", "Add product wise achievement for market", "/productSalesAchievement/add", false),
  EDIT_PRODUCT_WISE_ACHIEVEMENT_FOR_MARKET("TARGET_ACHIEVEMENT", "EDIT_PRODUCT_WISE_ACHIEVEMENT_FOR_MARKET", "Edit product wise achievement for market", "/productSalesAchievement/edit", false),
  VIEW_PRODUCT_WISE_ACHIEVEMENT_FOR_MARKET("TARGET_ACHIEVEMENT", "VIEW_PRODUCT_WISE_ACHIEVEMENT_FOR_MARKET", "View product wise achievement for market", "/productSalesAchievement/view", false),
  
  
  /**
   * Misc target and achievement entries offer add, edit and view only, each on its own path root.
   */
  ADD_MISC_SALES_TARGET("TARGET_ACHIEVEMENT", "ADD_MISC_SALES_TARGET", "Add Misc Sales Target", "/miscSalesTarget/add", false),
  EDIT_MISC_SALES_TARGET("TARGET_ACHIEVEMENT", "EDIT_MISC_SALES_TARGET", "Edit Misc Sales Target", "/miscSalesTarget/edit", false),
  VIEW_MISC_SALES_TARGET("TARGET_ACHIEVEMENT", "VIEW_MISC_SALES_TARGET", "View Misc Sales Target", "/miscSalesTarget/view", false),
  ADD_MISC_SALES_ACHIEVEMENT("TARGET_ACHIEVEMENT", "ADD_MISC_SALES_ACHIEVEMENT", "Add Misc Sales Achievement", "/miscSalesAchievement/add", false),
  EDIT_MISC_SALES_ACHIEVEMENT("TARGET_ACHIEVEMENT", "EDIT_MISC_SALES_ACHIEVEMENT", "Edit Misc Sales Achievement", "/miscSalesAchievement/edit", false),
  VIEW_MISC_SALES_ACHIEVEMENT("TARGET_ACHIEVEMENT", "VIEW_MISC_SALES_ACHIEVEMENT", "View Misc Sales Achievement", "/miscSalesAchievement/view", false),

  /**
   * Retailer targets and the monthly targets below have delete entries, unlike the market target
   * entries above.
   */
  CREATE_RETAILER_TARGET("TARGET_ACHIEVEMENT", "CREATE_RETAILER_TARGET", "Create retailer target", "/retailerTarget/add", false),
  EDIT_RETAILER_TARGET("TARGET_ACHIEVEMENT", "EDIT_RETAILER_TARGET", "Edit retailer target", "/retailerTarget/edit", false),
  VIEW_RETAILER_TARGET("TARGET_ACHIEVEMENT", "VIEW_RETAILER_TARGET", "View retailer target", "/retailerTarget/view", false),
  DELETE_RETAILER_TARGET("TARGET_ACHIEVEMENT", "DELETE_RETAILER_TARGET", "Delete retailer target", "/retailerTarget/delete", false),



  CREATE_RETAILER_MONTHLY_TARGET("TARGET_ACHIEVEMENT", "CREATE_RETAILER_MONTHLY_TARGET", "Create retailer monthly target", "/retailerMonthlyTarget/add", false),
  EDIT_RETAILER_MONTHLY_TARGET("TARGET_ACHIEVEMENT", "EDIT_RETAILER_MONTHLY_TARGET", "Edit retailer monthly target", "/retailerMonthlyTarget/edit", false),
  VIEW_RETAILER_MONTHLY_TARGET("TARGET_ACHIEVEMENT", "VIEW_RETAILER_MONTHLY_TARGET", "View retailer monthly target", "/retailerMonthlyTarget/view", false),
  DELETE_RETAILER_MONTHLY_TARGET("TARGET_ACHIEVEMENT", "DELETE_RETAILER_MONTHLY_TARGET", "Delete retailer monthly target", "/retailerMonthlyTarget/delete", false),

  
  /**
   * These three reports share the /targetAchievement path root while the entries they report on
   * use other roots.
   */
  REPORT_OF_SALES_TARGET_ACHIEVEMENT("TARGET_ACHIEVEMENT", "REPORT_OF_SALES_TARGET_ACHIEVEMENT", "Report Of Sales Target Achievement", "/targetAchievement/salesTargetAchievement", false),
  REPORT_OF_PRODUCT_WISE_SALES_TARGET_ACHIEVEMENT("TARGET_ACHIEVEMENT", "REPORT_OF_PRODUCT_WISE_SALES_TARGET_ACHIEVEMENT", "Report Of Product wise Sales Target Achievement", "/targetAchievement/productSalesTargetAchievement", false),
  REPORT_OF_MISC_SALES_TARGET_ACHIEVEMENT("TARGET_ACHIEVEMENT", "REPORT_OF_MISC_SALES_TARGET_ACHIEVEMENT", "Report Of Misc Sales Target Achievement", "/targetAchievement/miscSalesTargetAchievement", false),

  
  //Holiday
  ADD_HOLIDAY("HOLIDAY", "ADD_HOLIDAY", "Add Holiday", "/holiday/add", false),
  /**
   * The holiday group has add, edit and view, with no delete entry.
   */
  EDIT_HOLIDAY("HOLIDAY", "EDIT_HOLIDAY", "Edit Holiday", "/holiday/edit", false),
  VIEW_HOLIDAY("HOLIDAY", "VIEW_HOLIDAY", "View Holiday", "/holiday/view", false),



  //Leave
  ADD_LEAVE_TYPE("LEAVE", "ADD_LEAVE_TYPE", "Add Leave Type", "/leaveType/add", false),
  EDIT_LEAVE_TYPE("LEAVE", "EDIT_LEAVE_TYPE", "Edit Leave Type", "/leaveType/edit", false),
  VIEW_LEAVE_TYPE("LEAVE", "VIEW_LEAVE_TYPE", "View Leave Type", "/leaveType/view", false),

  /**
   * The constant names and paths differ in wording: ALLOCATE_LEAVE maps to "/leaveAllocation/add",
   * so findByUrl needs the path and findByName needs "ALLOCATE_LEAVE".
   */
  ALLOCATE_LEAVE("LEAVE", "ALLOCATE_LEAVE", "Allocate Leave", "/leaveAllocation/add", false),
  EDIT_LEAVE_ALLOCATION("LEAVE", "EDIT_LEAVE_ALLOCATION", "Edit Leave Allocation", "/leaveAllocation/edit", false),
  VIEW_LEAVE_ALLOCATION("LEAVE", "VIEW_LEAVE_ALLOCATION", "View Leave Allocation", "/leaveAllocation/view", false),
  APPROVE_LEAVE_ALLOCATION("LEAVE", "APPROVE_LEAVE_ALLOCATION", "Approve Leave Allocation", "/leaveAllocation/approve", false),
  
  /**
   * REQUEST_LEAVE maps to "/userLeave/add"; the rest of this block shares the /userLeave path
   * root.
   */
  REQUEST_LEAVE("LEAVE", "REQUEST_LEAVE", "Request Leave", "/userLeave/add", false),
  EDIT_LEAVE("LEAVE", "EDIT_LEAVE", "Edit Leave", "/userLeave/edit", false),
  VIEW_LEAVE("LEAVE", "VIEW_LEAVE", "View Leave", "/userLeave/view", false),
  FORWARD_LEAVE("LEAVE", "FORWARD_LEAVE", "Forward Leave", "/userLeave/forward", false),
  APPROVE_LEAVE("LEAVE", "APPROVE_LEAVE", "Approve Leave", "/userLeave/approve", false),
  RESET_LEAVE_STATUS("LEAVE", "RESET_LEAVE_STATUS", "Reset Leave Status", "/userLeave/resetStatus", false),
  
  /**
   * The report path is "/leaveReport/userAccountList", which shares no prefix with the other LEAVE
   * paths.
   */
  REPORT_OF_USER_LEAVE_STAT("LEAVE", "REPORT_OF_USER_LEAVE_STAT", "Report of user leave stat", "/leaveReport/userAccountList", false),
  
  
  //KPI
  MANAGE_PERFORMANCE_SUMMARY("KPI", "MANAGE_PERFORMANCE_SUMMARY", "Manage Performance Summary", "/performanceSummary/manage", false),
  /**
   * KPI holds three constants: manage and view performance summary, plus the monthly report below.
   */
  VIEW_PERFORMANCE_SUMMARY("KPI", "VIEW_PERFORMANCE_SUMMARY", "View Performance Summary", "/performanceSummary/view", false),

  
  /**
   * The label begins with "Report:", which findByDisplayName must match exactly, colon included.
   */
  REPORT_PERSON_WISE_MONTHLY_KPI("KPI", "REPORT_PERSON_WISE_MONTHLY_KPI", "Report: Person wise monthly kpi", "/kpiReport/personWiseMonthlyKpi", false), 


  //Expense
  ADD_EXPENSE_TYPE("EXPENSE_CLAIM", "ADD_EXPENSE_TYPE", "Add Expense Type", "/expenseType/add", false),
  /**
   * Expense types and purposes also pass module EXPENSE_CLAIM, so getResources("EXPENSE_CLAIM")
   * returns all twelve constants of this block.
   */
  EDIT_EXPENSE_TYPE("EXPENSE_CLAIM", "EDIT_EXPENSE_TYPE", "Edit Expense Type", "/expenseType/edit", false),
  VIEW_EXPENSE_TYPE("EXPENSE_CLAIM", "VIEW_EXPENSE_TYPE", "View Expense Type", "/expenseType/view", false),

  ADD_EXPENSE_PURPOSE("EXPENSE_CLAIM", "ADD_EXPENSE_PURPOSE", "Add Expense Purpose", "/expensePurpose/add", false),
  EDIT_EXPENSE_PURPOSE("EXPENSE_CLAIM", "EDIT_EXPENSE_PURPOSE", "Edit Expense Purpose", "/expensePurpose/edit", false),
  VIEW_EXPENSE_PURPOSE("EXPENSE_CLAIM", "VIEW_EXPENSE_PURPOSE", "View Expense Purpose", "/expensePurpose/view", false),

  ADD_EXPENSE_CLAIM("EXPENSE_CLAIM", "ADD_EXPENSE_CLAIM", "Add Expense Claim", "/expenseClaim/add", false),
  EDIT_EXPENSE_CLAIM("EXPENSE_CLAIM", "EDIT_EXPENSE_CLAIM", "Edit Expense Claim", "/expenseClaim/edit", false),
  VIEW_EXPENSE_CLAIM("EXPENSE_CLAIM", "VIEW_EXPENSE_CLAIM", "View Expense Claim", "/expenseClaim/view", false),
  FORWARD_EXPENSE_CLAIM("EXPENSE_CLAIM", "FORWARD_EXPENSE_CLAIM", "Forward Expense Claim", "/expenseClaim/forward", false),
  APPROVE_EXPENSE_CLAIM("EXPENSE_CLAIM", "APPROVE_EXPENSE_CLAIM", "Approve Expense Claim", "/expenseClaim/approve", false),
  /**
   * The itemised view uses the /expenseClaim path root with action "itemisedList" rather than
   * "view", so it does not collide with VIEW_EXPENSE_CLAIM in findByUrl.
   */
  VIEW_ITEMISED_EXPENSE_CLAIM("EXPENSE_CLAIM", "VIEW_ITEMISED_EXPENSE_CLAIM", "View Itemised Expense Claim", "/expenseClaim/itemisedList", false),
  
  //Daily Ta Da
  MANAGE_DAILY_TA_DA("DAILY_TA_DA", "MANAGE_DAILY_TA_DA", "Manage Daily TA DA", "/dailyTaDa/manage", false),
  /**
   * DAILY_TA_DA holds six constants: manage and view, then manage, view, forward and approve for
   * claims.
   */
  VIEW_DAILY_TA_DA("DAILY_TA_DA", "VIEW_DAILY_TA_DA", "View Daily TA DA", "/dailyTaDa/view", false),

  MANAGE_DAILY_TA_DA_CLAIM("DAILY_TA_DA", "MANAGE_DAILY_TA_DA_CLAIM", "Manage Daily TA DA Claim", "/dailyTaDaClaim/manage", false),
  VIEW_DAILY_TA_DA_CLAIM("DAILY_TA_DA", "VIEW_DAILY_TA_DA_CLAIM", "View Daily TA DA Claim", "/dailyTaDaClaim/view", false),
  FORWARD_DAILY_TA_DA_CLAIM("DAILY_TA_DA", "FORWARD_DAILY_TA_DA_CLAIM", "Forward Daily TA DA Claim", "/dailyTaDaClaim/forward", false),
  APPROVE_DAILY_TA_DA_CLAIM("DAILY_TA_DA", "APPROVE_DAILY_TA_DA_CLAIM", "Approve Daily TA DA Claim", "/dailyTaDaClaim/approve", false),

  
  //Campaign
  CREATE_CAMPAIGN("CAMPAIGN", "CREATE_CAMPAIGN", "Create Campaign", "/productCampaign/add", false),
  /**
   * Campaign paths use the /productCampaign root, but the module is CAMPAIGN, not PRODUCT.
   */
  EDIT_CAMPAIGN("CAMPAIGN", "EDIT_CAMPAIGN", "Edit Campaign", "/productCampaign/edit", false),
  VIEW_CAMPAIGN("CAMPAIGN", "VIEW_CAMPAIGN", "View Campaign", "/productCampaign/view", false),
  DELETE_CAMPAIGN("CAMPAIGN", "DELETE_CAMPAIGN", "Delete Campaign", "/productCampaign/delete", false),
  
  //Visit
  CREATE_VISIT_TYPE("VISIT", "CREATE_VISIT_TYPE", "Create Visit Type", "/visitType/add", false),
  /**
   * VISIT covers visit types, visits and the daily report, ten constants in all.
   */
  EDIT_VISIT_TYPE("VISIT", "EDIT_VISIT_TYPE", "Edit Visit Type", "/visitType/edit", false),
  VIEW_VISIT_TYPE("VISIT", "VIEW_VISIT_TYPE", "View Visit Type", "/visitType/view", false),
  DELETE_VISIT_TYPE("VISIT", "DELETE_VISIT_TYPE", "Delete Visit Type", "/visitType/delete", false),
  CREATE_VISIT("VISIT", "CREATE_VISIT", "Create Visit", "/visit/add", false),
  EDIT_VISIT("VISIT", "EDIT_VISIT", "Edit Visit", "/visit/edit", false),
  VIEW_VISIT("VISIT", "VIEW_VISIT", "View Visit", "/visit/view", false),
  DELETE_VISIT("VISIT", "DELETE_VISIT", "Delete Visit", "/visit/delete", false),
  APPROVE_VISIT("VISIT", "APPROVE_VISIT", "Approve Visit", "/visit/approve", false),
  
  /**
   * This report path sits under /visit, next to the visit action paths.
   */
  REPORT_DAILY_VISIT_WITH_ATTENDANCE_SUMMARY("VISIT", "REPORT_DAILY_VISIT_WITH_ATTENDANCE_SUMMARY", "Report: daily Visit With Attendance Summary", "/visit/dailyVisitWithAttendanceSummary", false),

  //Notice Board
  CREATE_NOTICE("NOTICE_BOARD", "CREATE_NOTICE", "Create Notice", "/noticeBoard/add", false),
  /**
   * NOTICE_BOARD holds five constants. The extra view entry below uses its own action segment,
   * viewForOthers.
   */
  EDIT_NOTICE("NOTICE_BOARD", "EDIT_NOTICE", "Edit Notice", "/noticeBoard/edit", false),
  VIEW_NOTICE("NOTICE_BOARD", "VIEW_NOTICE", "View Notice", "/noticeBoard/view", false),
  DELETE_NOTICE("NOTICE_BOARD", "DELETE_NOTICE", "Delete Notice", "/noticeBoard/delete", false),
  VIEW_NOTICE_FOR_OTHERS("NOTICE_BOARD", "VIEW_NOTICE_FOR_OTHERS", "View Notice For Others", "/noticeBoard/viewForOthers", false),


  /**
   * The only OTHERS constant. It sets the default flag and has a single-segment path.
   */
  MANAGE_OTHER_SETTINGS("OTHERS", "MANAGE_OTHER_SETTINGS", "Manage Other Settings", "/manageOtherSettings", true),
  
  
  /**
   * ADMIN holds this entry and ADMIN_ACCESS, both with single-segment paths and the default flag
   * false.
   */
  SUPER_ADMIN_ACCESS("ADMIN", "SUPER_ADMIN_ACCESS", "Super Admin Access", "/superAdminAccess", false),
  /**
   * The semicolon ends the constant list; the members below it are shared by every constant.
   */
  ADMIN_ACCESS("ADMIN", "ADMIN_ACCESS", "Admin Access", "/adminAccess", false);
  

  /**
   * Walks all constants and returns the first whose label equals the argument exactly and
   * case-sensitively. A miss returns null rather than throwing, so callers must check the result.
   * Because every label is a non-null literal and equals(null) is false, a null argument also
   * yields null instead of an exception. For example, "View User" returns VIEW_USER, while "view
   * user" returns null.
   */
  public static AppPermission findByDisplayName(String displayName) {
    for (AppPermission appPermission : AppPermission.values()) {
      if (appPermission.getDisplayName().equals(displayName)) {
        return appPermission;
      }
    }
    return null;
  }

  /**
   * Compares against the stored name string, not the Java identifier. For most constants the two
   * match, but for the two forecast view entries only "FORECAST_VIEW_PRIMARY_ORDER" and
   * "FORECAST_VIEW_SECONDARY_ORDER" succeed. Unknown or null names return null, where valueOf
   * would throw.
   */
  public static AppPermission findByName(String name) {
    for (AppPermission appPermission : AppPermission.values()) {
      if (appPermission.getName().equals(name)) {
        return appPermission;
      }
    }
    return null;
  }

  /**
   * Exact whole-string match with no trimming, case folding or query stripping. "/user/view"
   * returns VIEW_USER, while "/user/view/" and "/user/view?id=1" return null. Each call scans all
   * constants, since values() builds a new array every time.
   */
  public static AppPermission findByUrl(String url) {
    for (AppPermission appPermission : AppPermission.values()) {
      if (appPermission.getUrl().equals(url)) {
        return appPermission;
      }
    }
    return null;
  }

  /**
   * Builds a new ArrayList on every call, one label per constant in declaration order, so its size
   * always equals values().length. Callers may change the list without affecting the enum.
   */
  public static List<String> getDisplayList() {
    List<String> list = new ArrayList<String>();
    AppPermission[] appPermissions = AppPermission.values();
    for (AppPermission appPermission : appPermissions) {
      list.add(appPermission.getDisplayName());
    }
    return list;
  }

  /**
   * Returns the stored name strings, not name() of each constant, so the two forecast view entries
   * appear as their FORECAST_VIEW_* strings. The result is a fresh, mutable list in declaration
   * order.
   */
  public static List<String> getNameList() {
    List<String> list = new ArrayList<String>();
    AppPermission[] appPermissions = AppPermission.values();
    for (AppPermission appPermission : appPermissions) {
      list.add(appPermission.getName());
    }
    return list;
  }

  /**
   * Keeps constants whose module equals the argument exactly and case-sensitively, preserving
   * declaration order. An unknown, lower-case or null module gives an empty list, never null. For
   * example, getResources("ORDER") omits the two ORDER_FORECAST constants but includes the credit
   * option and the order count report entries.
   */
  public static List<AppPermission> getResources(String module) {
    List<AppPermission> list = new ArrayList<AppPermission>();
    for (AppPermission appPermission : AppPermission.values()) {
      if (appPermission.getModule().equals(module)) {
        list.add(appPermission);
      }
    }
    return list;
  }

  /**
   * Collects every path in declaration order into a new list, so entries declared out of place,
   * such as the payment forwards, appear where they are declared rather than beside their
   * resource.
   */
  public static List<String> getUrlList() {
    List<String> list = new ArrayList<String>();
    AppPermission[] appPermissions = AppPermission.values();
    for (AppPermission appPermission : appPermissions) {
      list.add(appPermission.getUrl());
    }
    return list;
  }
  /**
   * Module group string used by getResources. Several groups use differently named path roots, so
   * it cannot be derived from the url.
   */
  private final String mModule;
  /**
   * Lookup name read by getName and findByName. It usually, but not in every case, equals the
   * constant identifier.
   */
  private final String mName;

  /**
   * Human-readable label matched by findByDisplayName and listed by getDisplayList.
   */
  private final String mDisplayName;

  /**
   * Request path matched whole by findByUrl and listed by getUrlList.
   */
  private final String mUrl;

  /**
   * Flag given per constant and exposed only through isDefault(); nothing in this enum branches on
   * it.
   */
  private final boolean mDefault;

  /**
   * Enum constructors are implicitly private and run once per constant during class
   * initialization. After that the five final fields cannot change.
   */
  private AppPermission(String module, String name, String displayName, String url, boolean isDefault) {
    this.mModule = module;
    this.mName = name;
    this.mDisplayName = displayName;
    this.mUrl = url;
    this.mDefault = isDefault;
  }

  /**
   * Returns the label exactly as declared, with its original case and punctuation.
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * Returns the group string that getResources filters on.
   */
  public String getModule() {
    return mModule;
  }

  /**
   * Differs from name() for the two forecast view constants, so code that persists permissions
   * should pair it with findByName.
   */
  public String getName() {
    return mName;
  }

  /**
   * Returns the path exactly as declared, with a leading slash and no trailing slash.
   */
  public String getUrl() {
    return mUrl;
  }

  /**
   * Returns the flag passed at construction, for example true for VIEW_USER and false for
   * DELETE_USER.
   */
  public boolean isDefault() {
    return mDefault;
  }

}
