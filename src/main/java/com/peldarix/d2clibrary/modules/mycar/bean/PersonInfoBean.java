/*
 * Holds one parsed answer: a status code and message, plus one ResultBean per car. Each ResultBean
 * nests the contract review, the real-name and invoice check, and service packages that each list
 * their services. Most fields have only getters, so values arrive by deserialisation with each
 * field name as its JSON key, and renaming a field changes which key it reads. Every status is
 * kept as a String, so compare it as text, e.g. "1".equals(getTState()), not as a number.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

import java.util.List;

/**
 * Answer of vehicle/TwithContract-TList: the user's cars with their contract, its review, the
 * owner's real-name check and the car's value-added service packages.
 */
public class PersonInfoBean {
    private String code;
    private String message;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One car: its identity and display fields, its three status codes, and the nested contract
     * review, owner check and service packages.
     */
    public static class ResultBean {
        private String vin;
        private String pic;
        private String carBasicName;
        private String plateNumber;
        private String exteriorName;
        /** Activation: "1" activated, "0" not shown, anything else not activated. */
        private String tState;
        /** Contract: "1" in force, "0"/"2"/"3" pending. */
        private String contractStatus;
        /** Real-name check: 0 not uploaded, 1 in review, 2 passed, 3 refused, 4 unbound (5 to 8 from the steps). */
        private String rnrStatus;
        private String reason;
        private String content;
        private String siteName;
        private TvehicleNodeBean tvehicleNode;
        private NtspAliveAuthInfoWithBLOBsBean ntspAliveAuthInfoWithBLOBs;
        /**
         * Two levels of lists: each package holds its own list of services, so finding one service
         * means walking both.
         */
        private List<ServicePackageViewDTOSBean> servicePackageViewDTOS;

        public String getVin() {
            return vin;
        }

        public String getPic() {
            return pic;
        }

        public String getCarBasicName() {
            return carBasicName;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getExteriorName() {
            return exteriorName;
        }

        /**
         * The getter keeps the field's capital T after "get"; the JSON key it is read from is
         * still tState.
         */
        public String getTState() {
            return tState;
        }

        public String getContractStatus() {
            return contractStatus;
        }

        public String getRnrStatus() {
            return rnrStatus;
        }

        /**
         * The only setter in this class, so rnrStatus is the one car field the app can overwrite
         * after parsing.
         */
        public void setRnrStatus(String rnrStatus) {
            this.rnrStatus = rnrStatus;
        }

        public String getReason() {
            return reason;
        }

        public String getContent() {
            return content;
        }

        public String getSiteName() {
            return siteName;
        }

        public TvehicleNodeBean getTvehicleNode() {
            return tvehicleNode;
        }

        public NtspAliveAuthInfoWithBLOBsBean getNtspAliveAuthInfoWithBLOBs() {
            return ntspAliveAuthInfoWithBLOBs;
        }

        public List<ServicePackageViewDTOSBean> getServicePackageViewDTOS() {
            return servicePackageViewDTOS;
        }

        /** The contract's review at the call centre. */
        public static class TvehicleNodeBean {
            /** 0 not submitted, 1 refused, 2 passed, 3 in review. */
            private String callCenterCheckStatus;

            public String getCallCenterCheckStatus() {
                return callCenterCheckStatus;
            }
        }

        /** The owner's real-name and invoice check. */
        public static class NtspAliveAuthInfoWithBLOBsBean {
            private String id;
            private String currentStep;
            private String invoicePic;
            private String applyFailReason;
            private String rnrFailReason;

            public String getId() {
                return id;
            }

            public String getCurrentStep() {
                return currentStep;
            }

            public String getInvoicePic() {
                return invoicePic;
            }

            public String getApplyFailReason() {
                return applyFailReason;
            }

            public String getRnrFailReason() {
                return rnrFailReason;
            }
        }

        /**
         * A package carries only its list of services; no name or dates of its own are read.
         */
        public static class ServicePackageViewDTOSBean {
            private List<ServiceDetailDTOSBean> serviceDetailDTOS;

            public List<ServiceDetailDTOSBean> getServiceDetailDTOS() {
                return serviceDetailDTOS;
            }
        }

        /** One service of a package: its name, its end ("yyyy-MM-dd HH:mm:ss") and status ("1" active). */
        public static class ServiceDetailDTOSBean {
            private String serviceNameCN;
            /**
             * The pattern is fixed-width and zero-padded, so two values of it sort by text in the
             * same order as by time.
             */
            private String validDate;
            private String status;

            public String getServiceNameCN() {
                return serviceNameCN;
            }

            public String getValidDate() {
                return validDate;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
