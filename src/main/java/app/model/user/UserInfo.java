/*
 * Wraps a TKullanici entity and a TKullaniciImza signature, together with a set of boxed numeric
 * ids, a note and cached signature bytes. Name, surname and id are read through the wrapped
 * entity, so setUser must run before any of them is called. Several methods are aliases over one
 * field: getId, getResult and getProfile go through the user, while getImza, setImza and
 * getKullaniciImza use the signature field.
 */
package app.model.user;

import tr.melvono.db.dvo.TKullanici;
import tr.melvono.db.dvo.TKullaniciImza;

public class UserInfo {
    private TKullanici user;
    private Integer roleId;
    private Integer departmentId;
    private Integer statusId;
    private Integer typeId;
    private Integer levelId;
    private Integer groupId;
    private Integer branchId;
    private Integer accessId;
    private TKullaniciImza signature;
    private String note = null;
    private byte[] cachedSignature;

    public void setUser(TKullanici user) {
        this.user = user;
    }

    /**
     * These int setters box their value, so an id stored through them is never null, but an id
     * that was never set reads back as null.
     */
    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getAccessId() {
        return accessId;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getNote() {
        return note;
    }

    /**
     * Throws NullPointerException when no user has been set, because it dereferences getUser();
     * getId delegates here.
     */
    public Integer getUserId(){
        return getUser().getKULLANICI_ID_PK();
    }


    public TKullanici getUser() {
        return user;
    }

    public TKullaniciImza getSignature() {
        return signature;
    }

    public String getSurname(){
        return getUser().getSOYAD();
    }


    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSignature(TKullaniciImza signature) {
        this.signature = signature;
    }

    public void setAccessId(Integer accessId) {
        this.accessId = accessId;
    }

    public String getName(){
        return getUser().getAD();
    }


    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getId() {
        return getUserId();
    }

    public TKullanici getResult() {
        return getUser();
    }

    public TKullanici getProfile() {
        return getUser();
    }

    public TKullaniciImza getImza() {
        return signature;
    }

    public void setImza(TKullaniciImza imza) {
        this.signature = imza;
    }

    public TKullaniciImza getKullaniciImza() {
        return signature;
    }

    /** Signature bytes kept for the session; null until one is cached. */
    public byte[] getCachedSignature() {
        return cachedSignature;
    }

    /** Number of followed files, counted in accessId. */
    public Integer getTakipCount() {
        return accessId;
    }

    /**
     * Writes the same accessId that setAccessId writes, so the two setters can never hold
     * different values.
     */
    public void setTakipCount(Integer takipCount) {
        this.accessId = takipCount;
    }
}
