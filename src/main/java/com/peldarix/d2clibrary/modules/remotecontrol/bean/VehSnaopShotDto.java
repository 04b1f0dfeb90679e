/*
 * Holds one snapshot of status values as plain strings. Each value sits behind a getter and setter
 * with no checks or conversion, so nulls and any text pass through unchanged. Callers must parse
 * numbers, flags and times themselves. There is no logic linking fields, so setting one value
 * never changes another. It is Serializable with no declared serialVersionUID, so Java derives one
 * from the class structure, and adding, removing or retyping a field makes older serialized forms
 * unreadable.
 */
package com.peldarix.d2clibrary.modules.remotecontrol.bean;

import java.io.Serializable;

/**
 * Every field is null until set, and a bean filled from partial data keeps null for the rest, so
 * readers need a null check before parsing any value.
 */
public class VehSnaopShotDto implements Serializable {
    //空调信息(on ac_offA控制开关 ，再次查询已经开关回传，有讯飞工厂返回到app)
    private String airConditioner;
    //充电 (chargeA on,再次查询 充电安全版 )
    private String charge;
    //车门锁   on kjA  off djA 再次查询已经开关回传，有讯飞工厂返回到app
    private String carDoor;
    /**
     * vin, trunk and rearWindow get no formatting here; each is stored exactly as it was set.
     */
    private String vin;
    private String trunk;

    //自动灯光设置
    private String automativeLighting;
    //充电指示灯(chargingFlagStatusdjCS.getChargingFlag():0 充电，1未充电)
    private String chargingFlag;

    //剩余充电时间 (ChargingProgramStatus		-小时		时:分)
    private String electricityEndurance;
    //续航 双擎车型 8530C prae_RemainDistance
    private String fuelLife;

    //剩余电量 8530C chargerStatus1 SOCPCT
    private String residualElectricity;

    //已通电时间
    private String chargeTime;
    //主驾门关
    private String leftBeforeDoor;
    //主驾前其余门
    private String leftAfterDoor;
    //副驾门关
    private String rightBeforeDoor;
    //副驾其余门
    private String rightAfterDoor;

    //约会充电状态		chargingFlag		-
    private String chargingMode;

    private String finallyPushTime;     //最后一次推送时间

    //空调预开		ACStatus		-1 空调状态 0关 1开
    private String airConditionerTime;

    private String rearWindow;

    /**
     * Accessors all follow one pattern: the getter returns the stored reference and the setter
     * replaces it. Because String is immutable, a caller holding a returned value cannot alter the
     * bean through it.
     */
    public String getChargingFlag() {
        return chargingFlag;
    }

    public void setChargingFlag(String chargingFlag) {
        this.chargingFlag = chargingFlag;
    }

    public String getChargingMode() {
        return chargingMode;
    }

    public void setChargingMode(String chargingMode) {
        this.chargingMode = chargingMode;
    }

    /**
     * Every private field of this class has both a getter and a setter, so all of its state is
     * exposed as read/write properties.
     */
    public String getAirConditioner() {
        return airConditioner;
    }

    public void setAirConditioner(String airConditioner) {
        this.airConditioner = airConditioner;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCarDoor() {
        return carDoor;
    }

    public void setCarDoor(String carDoor) {
        this.carDoor = carDoor;
    }

    /**
     * The accessor names follow the JavaBean pattern, so property names are the field names
     * exactly as spelled, including automativeLighting; renaming a field or accessor changes the
     * property name.
     */
    public String getAutomativeLighting() {
        return automativeLighting;
    }

    public void setAutomativeLighting(String automativeLighting) {
        this.automativeLighting = automativeLighting;
    }

    public String getElectricityEndurance() {
        return electricityEndurance;
    }

    public void setElectricityEndurance(String electricityEndurance) {
        this.electricityEndurance = electricityEndurance;
    }

    public String getFuelLife() {
        return fuelLife;
    }

    public void setFuelLife(String fuelLife) {
        this.fuelLife = fuelLife;
    }

    public String getResidualElectricity() {
        return residualElectricity;
    }

    public void setResidualElectricity(String residualElectricity) {
        this.residualElectricity = residualElectricity;
    }

    public String getFinallyPushTime() {
        return finallyPushTime;
    }

    public void setFinallyPushTime(String finallyPushTime) {
        this.finallyPushTime = finallyPushTime;
    }

    public String getAirConditionerTime() {
        return airConditionerTime;
    }

    public void setAirConditionerTime(String airConditionerTime) {
        this.airConditionerTime = airConditionerTime;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public String getLeftBeforeDoor() {
        return leftBeforeDoor;
    }

    public void setLeftBeforeDoor(String leftBeforeDoor) {
        this.leftBeforeDoor = leftBeforeDoor;
    }

    public String getLeftAfterDoor() {
        return leftAfterDoor;
    }

    public void setLeftAfterDoor(String leftAfterDoor) {
        this.leftAfterDoor = leftAfterDoor;
    }

    public String getRightBeforeDoor() {
        return rightBeforeDoor;
    }

    public void setRightBeforeDoor(String rightBeforeDoor) {
        this.rightBeforeDoor = rightBeforeDoor;
    }

    public String getRightAfterDoor() {
        return rightAfterDoor;
    }

    public void setRightAfterDoor(String rightAfterDoor) {
        this.rightAfterDoor = rightAfterDoor;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getRearWindow() {
        return rearWindow;
    }

    public void setRearWindow(String rearWindow) {
        this.rearWindow = rearWindow;
    }

    /**
     * These seven fields are declared after the earlier accessors. Declaration order does not
     * affect default Java serialization, which matches fields by name.
     */
    private String cableDetected;
    private String airAsap;
    private String airAff;
    private String airPrograms;
    private String chargingType;
    private String chargingAff;
    private String chargingPrograms;
    public String getAirAsap() {
        return airAsap;
    }

    public void setAirAsap(String airAsap) {
        this.airAsap = airAsap;
    }

    public String getAirAff() {
        return airAff;
    }

    public void setAirAff(String airAff) {
        this.airAff = airAff;
    }

    public String getAirPrograms() {
        return airPrograms;
    }

    public void setAirPrograms(String airPrograms) {
        this.airPrograms = airPrograms;
    }
    /**
     * cableDetected is paired with its accessors below the other air fields. As elsewhere, the
     * stored string carries no parsed meaning in this class.
     */
    public String getCableDetected() {
        return cableDetected;
    }

    public void setCableDetected(String cableDetected) {
        this.cableDetected = cableDetected;
    }

    public String getChargingType() {
        return chargingType;
    }

    public void setChargingType(String chargingType) {
        this.chargingType = chargingType;
    }

    public String getChargingAff() {
        return chargingAff;
    }

    public void setChargingAff(String chargingAff) {
        this.chargingAff = chargingAff;
    }

    public String getChargingPrograms() {
        return chargingPrograms;
    }

    /**
     * Like every setter here, this one accepts null or empty text, and a later call overwrites the
     * earlier value.
     */
    public void setChargingPrograms(String chargingPrograms) {
        this.chargingPrograms = chargingPrograms;
    }
}
