/*
 * Models the three-level province, city and district tree. Each level keeps an id and a name and
 * returns the name from toString, so a widget that renders items through toString shows the plain
 * name.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 省、市、区（region_list 下 city_list 下 district_list）
 */
public class UserRegionList extends Base {

    private List<RegionListEntity> region_list;

    public List<RegionListEntity> getRegion_list() {
        return region_list;
    }

    /** 省 */
    public static class RegionListEntity extends Base {

        private String id;
        private String name;
        /**
         * Cities under this province. The type is reached as RegionListEntity.CityListEntity
         * because the classes nest.
         */
        private List<CityListEntity> city_list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** 选择器上显示的文字 */
        @Override
        public String toString() {
            return name;
        }

        public List<CityListEntity> getCity_list() {
            return city_list;
        }

        /** 市 */
        public static class CityListEntity extends Base {

            private String id;
            private String name;
            private List<DistrictListEntity> district_list;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                // Follows the same rule as the province: a null name makes toString return null.
                return name;
            }

            public List<DistrictListEntity> getDistrict_list() {
                return district_list;
            }

            /** 区 */
            public static class DistrictListEntity extends Base {

                /**
                 * Districts are the leaves of the tree and hold only an id and a name.
                 */
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                @Override
                public String toString() {
                    // Returns only the name, so two districts with the same name look alike in a
                    // picker and must be told apart by id.
                    return name;
                }
            }
        }
    }
}
