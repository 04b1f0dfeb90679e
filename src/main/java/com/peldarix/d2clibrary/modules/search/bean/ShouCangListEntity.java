/*
 * Read-only holder for the favourites list answer: result wraps appMapCollection, one entry per
 * favourite place. The place fields have getters only and keep what the parsing wrote. Each entry
 * also has two marks that the list screen flips through their setters, and these are the only
 * writable state in the file.
 */
package com.peldarix.d2clibrary.modules.search.bean;

import java.util.List;

/**
 * Answer of maintenance/select-user-map, read for the favourites list.
 */
public class ShouCangListEntity {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AppMapCollectionBean> appMapCollection;

        public List<AppMapCollectionBean> getAppMapCollection() {
            return appMapCollection;
        }

        /**
         * One favourite; poiCoordinate is "lat,lng", poiCategory "1" home, "2" company, "3" other.
         * checked and collectionChecked are the list's own marks (delete selection, collected).
         */
        public static class AppMapCollectionBean {
            private String id;
            private String poiId;
            private String poiName;
            private String poiAddress;
            private String poiCoordinate;
            private String poiCategory;
            /**
             * Starts false, so no favourite is selected for deletion until setChecked marks it.
             */
            private boolean checked;
            /**
             * Starts true when the entry is built through its no-argument constructor, since each
             * entry of this list is already a favourite. setCollectionChecked is the only code
             * here that changes it.
             */
            private boolean collectionChecked = true;

            public String getId() {
                return id;
            }

            public String getPoiId() {
                return poiId;
            }

            public String getPoiName() {
                return poiName;
            }

            public String getPoiAddress() {
                return poiAddress;
            }

            public String getPoiCoordinate() {
                return poiCoordinate;
            }

            public String getPoiCategory() {
                return poiCategory;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isCollectionChecked() {
                return collectionChecked;
            }

            public void setCollectionChecked(boolean collectionChecked) {
                this.collectionChecked = collectionChecked;
            }
        }
    }
}
