/*
 * Plain data holder for one member's profile and bank account details, with a toString that lists
 * every field.
 */
package com.prirarix.languagefortune.core.remote.item;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class MemberInfoItem {
    public int id ;
    public String provider_name ;
    public String email ;
    public String password ;
    public String phone ;
    public String manager_name ;
    public String address ;
    public String country ;
    public String account_bank_name ;
    public String account_number ;
    public String account_owner ;

    @Override
    public String toString() {
        // reg_date is printed as a fixed null because the class has no field for it. Unset String
        // fields print as null and an unset id as 0.
        return "MemberInfoItem{" +
                "id=" + id +
                ", provider_name='" + provider_name + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", phone='" + phone + '\'' +
                ", manager_name='" + manager_name + '\'' +
                ", address='" + address + '\'' +
                ", country='" + country + '\'' +
                ", reg_date='" + null + '\'' +
                ", account_bank_name='" + account_bank_name + '\'' +
                ", account_number='" + account_number + '\'' +
                ", account_owner='" + account_owner + '\'' +
                '}';
    }
}
