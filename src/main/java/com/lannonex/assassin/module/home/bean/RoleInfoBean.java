/*
 * Holds one game role's profile as plain serializable fields with a getter and setter for each, so
 * it can be passed whole, for example in a Bundle or Intent. Most values are kept as strings,
 * including ones that look numeric such as level, exp, gold and energy; callers convert them where
 * they need numbers. Only goldenkey and avatar are booleans. No accessor converts, checks or
 * defaults a value, so an unset string reads as null and an unset boolean as false.
 */
package com.lannonex.assassin.module.home.bean;

import java.io.Serializable;

/**
 * Serializable relies on every field being a String or a primitive boolean, both of which
 * serialize without extra work.
 */
public class RoleInfoBean implements Serializable{

    /**
     * Read and written only through getRoleId and setRoleId, which sit near the end of the class
     * rather than with the other fields.
     */
    private String roleId;
    private String level;
    private String exp;
    private String energy;
    private String gold;
    private String sense;
    private String honor;
    /**
     * Primitive boolean, so a missing value reads as false rather than null; the getter follows
     * the isX naming.
     */
    private boolean goldenkey;
    private String iron;
    private String rutile;
    private String nickname;
    /**
     * Also a primitive boolean, separate from avatarurl; the two are set independently.
     */
    private boolean avatar;
    private String avatarurl;
    private String accid;
    private String recharged;
    /**
     * The underscore is kept in the accessor names, giving getExt_hp and setExt_hp, as for ext_atk
     * and ext_def.
     */
    private String ext_hp;
    private String ext_atk;
    private String ext_def;
    private String newRole;
    /**
     * isVip is a String, not a boolean, so its getter is getIsVip and callers compare string
     * values.
     */
    private  String isVip;
    private  String adult;
    private  String energyLaveTime;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getSense() {
        return sense;
    }

    public void setSense(String sense) {
        this.sense = sense;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getIron() {
        return iron;
    }

    public void setIron(String iron) {
        this.iron = iron;
    }

    public String getRutile() {
        return rutile;
    }

    public void setRutile(String rutile) {
        this.rutile = rutile;
    }

    /**
     * Returns false until setGoldenkey(true) is called.
     */
    public boolean isGoldenkey() {
        return goldenkey;
    }

    public void setGoldenkey(boolean goldenkey) {
        this.goldenkey = goldenkey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isAvatar() {
        return avatar;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getRecharged() {
        return recharged;
    }

    public void setRecharged(String recharged) {
        this.recharged = recharged;
    }

    public String getExt_hp() {
        return ext_hp;
    }

    public void setExt_hp(String ext_hp) {
        this.ext_hp = ext_hp;
    }

    public String getExt_atk() {
        return ext_atk;
    }

    public void setExt_atk(String ext_atk) {
        this.ext_atk = ext_atk;
    }

    public String getExt_def() {
        return ext_def;
    }

    public void setExt_def(String ext_def) {
        this.ext_def = ext_def;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /**
     * Returns the stored string as is; null when never set.
     */
    public String getAdult() {
        return adult;

    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public String getEnergyLaveTime() {
        return energyLaveTime;
    }

    public void setEnergyLaveTime(String energyLaveTime) {
        this.energyLaveTime = energyLaveTime;
    }

    /**
     * Stored as a String like the other flags, so callers test its text rather than a boolean.
     */
    public String getNewRole() {
        return newRole;
    }

    public void setNewRole(String newRole) {
        this.newRole = newRole;
    }



}
