package com.peldarix.d2clibrary.modules.ecodriving.bean;

import com.peldarix.d2clibrary.modules.queryflow.model.entity.AOilVO;

/**
 * The report's average-consumption ring: the values of AOilVO, under the name the report uses.
 */
public class AverageOilBean extends AOilVO {
}
