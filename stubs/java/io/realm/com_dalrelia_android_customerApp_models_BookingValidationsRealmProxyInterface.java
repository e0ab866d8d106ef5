/* Stand-in for the accessor interface Realm's annotation processor generates for models.BookingValidations. */
package io.realm;

public interface com_dalrelia_android_customerApp_models_BookingValidationsRealmProxyInterface {
    String realmGet$ClientReferenceId();
    void realmSet$ClientReferenceId(String value);
    String realmGet$Value();
    void realmSet$Value(String value);
    Boolean realmGet$Mandatory();
    void realmSet$Mandatory(Boolean value);
}
