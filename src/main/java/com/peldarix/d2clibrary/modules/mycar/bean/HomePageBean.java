/*
 * Models the home page response for one vehicle as plain mutable beans: an outer envelope with
 * code, message, total and a ResultDTO payload, and static nested classes for each block inside
 * that payload. Every class here has only fields with getters and setters. No method checks,
 * converts or copies anything. Most values, even counts, percentages and temperatures, are kept as
 * String, so units and formatting stay inside the text.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

import java.util.List;

/**
 * Envelope of the response; a new instance has all four fields null until their setters are
 * called.
 */
public class HomePageBean {
    private String code;
    private String message;
    private ResultDTO result;
    /**
     * Declared as Object, so a value of any type can be stored here; a reader must check its
     * runtime type before casting.
     */
    private Object total;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null if setResult was never called, so callers need a null check before reading any
     * vehicle data from it.
     */
    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    /**
     * Payload of the home page; each field matches a key in the sample below, and the nested
     * classes further down give the shape of each object or list element.
     */
    public static class ResultDTO {
        /**
         * vehicleType : 1
         * baseKV : [{"label":"标签1","value":"值1"}]
         * vehicleDeviceType : 1-TCU,2-RVS
         * rcIsAbled : true
         * rcServiceAble :  1鉴权成功  0鉴权失败
         * vehiclePosition : ["...","1","2"]
         * rcFunctionList : [{"label":"微风","functionType":"0x0101"}]
         * indexVehicleTypeImgVO : {"vehicleTypeImg":"..."}
         * indexVehicleSimpleInfoVO : [{"label":"剩余油量","value":"18","unit":"%"},{"label":"续航里程","value":"56","unit":"km"},{"label":"车内温度","value":"18","unit":"℃"},{"label":"车窗状态","value":"开启","unit":""},{"label":"车门状态","value":"关闭","unit":""},{"label":"引擎盖状态","value":"开启","unit":""},{"label":"行李厢状态","value":"未锁","unit":""},{"label":"平均油耗","value":"18","unit":"L/100km"}]
         * indexRemoteControlIconListVOList : [{"label":"寻车","iconUrl":"..."}]
         * indexVehicleFlowVO : [{"label":"流量","iconUrl":"...","value":"剩余流量300M"}]
         * indexHealthReportDescDTO : {"healthDesc":"你的车很健康","vehicleImgUrl":"..."}
         * indexEnvironmentDrivingDTO : {"weekMileage":"7","label":"驾驶习惯","energyBeatOtherPercent":"45.1%","averageEnergy":"105.2kw/100km"}
         */

        private boolean contractExpiredFlag;
        /**
         * Held as a String even though the sample value is 1, so it is compared as text, not as a
         * number.
         */
        private String vehicleType;
        private String vehicleDeviceType;
        /**
         * Primitive boolean, so it reads false both when set to false and when never set; it
         * cannot express an unknown state.
         */
        private boolean rcIsAbled;
        /**
         * Unlike rcIsAbled above, this is a String, so the 1 or 0 from the sample arrives as text
         * and must be compared with equals rather than ==.
         */
        private String rcServiceAble;
        private IndexVehicleTypeImgVO indexVehicleTypeImgVO;
        /**
         * One element per summary item; label, value and unit are separate strings, and nothing in
         * this class joins value and unit into one text.
         */
        private List<IndexVehicleSimpleInfoVODTO> indexVehicleSimpleInfoVO;
        private List<IndexRemoteControlIconListVOListDTO> indexRemoteControlIconListVOList;
        private List<IndexVehicleFlowVODTO> indexVehicleFlowVO;
        private IndexHealthReportDescDTODTO indexHealthReportDescDTO;
        private IndexEnvironmentDrivingDTODTO indexEnvironmentDrivingDTO;
        /**
         * Reuses the summary element type, so its entries also have a unit field next to label and
         * value, even though the sample shows only those two.
         */
        private List<IndexVehicleSimpleInfoVODTO> baseKV;
        /**
         * Plain list of strings; the sample holds three entries, and nothing here checks the count
         * or parses the entries.
         */
        private List<String> vehiclePosition;
        /**
         * Not present in the sample above; it stays null until setSaleSubmodelId is called.
         */
        private String saleSubmodelId;
        /**
         * Elements are FunctionItem, whose fields match IndexRemoteControlIconListVOListDTO, but
         * the classes are separate, so a list of one cannot be passed where a list of the other is
         * expected.
         */
        private List<FunctionItem> rcFunctionList;

        /**
         * Uses the is prefix because the field is a primitive boolean; an instance never given
         * this value reports the contract as not expired.
         */
        public boolean isContractExpiredFlag() {
            return contractExpiredFlag;
        }

        public void setContractExpiredFlag(boolean contractExpiredFlag) {
            this.contractExpiredFlag = contractExpiredFlag;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up for every other
         * holder of this bean.
         */
        public List<FunctionItem> getRcFunctionList() {
            return rcFunctionList;
        }

        public void setRcFunctionList(List<FunctionItem> rcFunctionList) {
            this.rcFunctionList = rcFunctionList;
        }

        public String getSaleSubmodelId() {
            return saleSubmodelId;
        }

        public void setSaleSubmodelId(String saleSubmodelId) {
            this.saleSubmodelId = saleSubmodelId;
        }

        public List<String> getVehiclePosition() {
            return vehiclePosition;
        }

        public void setVehiclePosition(List<String> vehiclePosition) {
            this.vehiclePosition = vehiclePosition;
        }

        public List<IndexVehicleSimpleInfoVODTO> getBaseKV() {
            return baseKV;
        }

        public void setBaseKV(List<IndexVehicleSimpleInfoVODTO> baseKV) {
            this.baseKV = baseKV;
        }

        public String getVehicleDeviceType() {
            return vehicleDeviceType;
        }

        public void setVehicleDeviceType(String vehicleDeviceType) {
            this.vehicleDeviceType = vehicleDeviceType;
        }

        public boolean isRcIsAbled() {
            return rcIsAbled;
        }

        public void setRcIsAbled(boolean rcIsAbled) {
            this.rcIsAbled = rcIsAbled;
        }

        public String getRcServiceAble() {
            return rcServiceAble;
        }

        public void setRcServiceAble(String rcServiceAble) {
            this.rcServiceAble = rcServiceAble;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        /**
         * Returns null unless setIndexVehicleTypeImgVO was called, so check this object for null
         * before reading either image string inside it.
         */
        public IndexVehicleTypeImgVO getIndexVehicleTypeImgVO() {
            return indexVehicleTypeImgVO;
        }

        public void setIndexVehicleTypeImgVO(IndexVehicleTypeImgVO indexVehicleTypeImgVO) {
            this.indexVehicleTypeImgVO = indexVehicleTypeImgVO;
        }

        public List<IndexVehicleSimpleInfoVODTO> getIndexVehicleSimpleInfoVO() {
            return indexVehicleSimpleInfoVO;
        }

        public void setIndexVehicleSimpleInfoVO(List<IndexVehicleSimpleInfoVODTO> indexVehicleSimpleInfoVO) {
            this.indexVehicleSimpleInfoVO = indexVehicleSimpleInfoVO;
        }

        public List<IndexRemoteControlIconListVOListDTO> getIndexRemoteControlIconListVOList() {
            return indexRemoteControlIconListVOList;
        }

        public void setIndexRemoteControlIconListVOList(List<IndexRemoteControlIconListVOListDTO> indexRemoteControlIconListVOList) {
            this.indexRemoteControlIconListVOList = indexRemoteControlIconListVOList;
        }

        public List<IndexVehicleFlowVODTO> getIndexVehicleFlowVO() {
            return indexVehicleFlowVO;
        }

        public void setIndexVehicleFlowVO(List<IndexVehicleFlowVODTO> indexVehicleFlowVO) {
            this.indexVehicleFlowVO = indexVehicleFlowVO;
        }

        public IndexHealthReportDescDTODTO getIndexHealthReportDescDTO() {
            return indexHealthReportDescDTO;
        }

        public void setIndexHealthReportDescDTO(IndexHealthReportDescDTODTO indexHealthReportDescDTO) {
            this.indexHealthReportDescDTO = indexHealthReportDescDTO;
        }

        public IndexEnvironmentDrivingDTODTO getIndexEnvironmentDrivingDTO() {
            return indexEnvironmentDrivingDTO;
        }

        public void setIndexEnvironmentDrivingDTO(IndexEnvironmentDrivingDTODTO indexEnvironmentDrivingDTO) {
            this.indexEnvironmentDrivingDTO = indexEnvironmentDrivingDTO;
        }

        /**
         * Element of rcFunctionList with a label, an icon address and a function type; the sample
         * gives the function type in hexadecimal form, but it is stored as text and nothing here
         * parses it.
         */
        public static class FunctionItem  {
            /**
             * label : 微风
             * functionType : 0x0101
             */

            private String label;
            /**
             * Missing from the sample above; it keeps its null default until setIconUrl runs.
             */
            private String iconUrl;
            private String functionType;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getFunctionType() {
                return functionType;
            }

            public void setFunctionType(String functionType) {
                this.functionType = functionType;
            }


        }

        /**
         * Holds two image strings, one for the vehicle and one for its background; the second
         * field is declared after the first pair of accessors, which makes no difference to
         * behavior.
         */
        public static class IndexVehicleTypeImgVO {

            private String vehicleTypeImg;

            public void setVehicleTypeImg(String vehicleTypeImg) {
                this.vehicleTypeImg = vehicleTypeImg;
            }
            public String getVehicleTypeImg() {
                return vehicleTypeImg;
            }
            private String vehicleTypeImgBackGround;

            public void setVehicleTypeImgBackGround(String vehicleTypeImgBackGround) {
                this.vehicleTypeImgBackGround = vehicleTypeImgBackGround;
            }
            public String getVehicleTypeImgBackGround() {
                return vehicleTypeImgBackGround;
            }

        }

        /**
         * Label, value and unit triple used by both indexVehicleSimpleInfoVO and baseKV; every
         * part is a String, so numeric readings and state words fit the same value field, and unit
         * may be an empty string as the sample shows.
         */
        public static class IndexVehicleSimpleInfoVODTO {
            /**
             * label : 剩余油量
             * value : 18
             * unit : %
             */

            private String label;
            private String value;
            private String unit;

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Has the same three fields as FunctionItem but is a separate class, so moving data
         * between the two means copying each field.
         */
        public static class IndexRemoteControlIconListVOListDTO {
            /**
             * label : 寻车
             */

            private String label;
            private String iconUrl;
            private String functionType;

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }
            public String getFunctionType() {
                return functionType;
            }

            public void setFunctionType(String functionType) {
                this.functionType = functionType;
            }
        }

        /**
         * Like the icon entry plus a value field; in the sample the value is free text with the
         * amount inside it, so no separate numeric amount is kept.
         */
        public static class IndexVehicleFlowVODTO {
            /**
             * label : 流量
             * value : 剩余流量300M
             */

            private String label;
            private String iconUrl;
            private String value;
            private String functionType;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getFunctionType() {
                return functionType;
            }

            public void setFunctionType(String functionType) {
                this.functionType = functionType;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Two strings, a description and an image address; both stay null until their setters run.
         */
        public static class IndexHealthReportDescDTODTO {
            /**
             * healthDesc : 你的车很健康
             */

            private String healthDesc;
            private String vehicleImgUrl;

            public String getVehicleImgUrl() {
                return vehicleImgUrl;
            }

            public void setVehicleImgUrl(String vehicleImgUrl) {
                this.vehicleImgUrl = vehicleImgUrl;
            }

            public String getHealthDesc() {
                return healthDesc;
            }

            public void setHealthDesc(String healthDesc) {
                this.healthDesc = healthDesc;
            }
        }

        /**
         * All four values are Strings, and the samples keep the percent sign and units inside the
         * text, so any arithmetic on them would need parsing first.
         */
        public static class IndexEnvironmentDrivingDTODTO {
            /**
             * weekMileage : 7
             * label : 驾驶习惯
             * energyBeatOtherPercent : 45.1%
             * averageEnergy : 105.2kw/100km
             */

            private String weekMileage;
            private String label;
            private String energyBeatOtherPercent;
            private String averageEnergy;

            public String getAverageEnergy() {
                return averageEnergy;
            }

            public void setAverageEnergy(String averageEnergy) {
                this.averageEnergy = averageEnergy;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getEnergyBeatOtherPercent() {
                return energyBeatOtherPercent;
            }

            public void setEnergyBeatOtherPercent(String energyBeatOtherPercent) {
                this.energyBeatOtherPercent = energyBeatOtherPercent;
            }

            public String getWeekMileage() {
                return weekMileage;
            }

            public void setWeekMileage(String weekMileage) {
                this.weekMileage = weekMileage;
            }
        }
    }
}
