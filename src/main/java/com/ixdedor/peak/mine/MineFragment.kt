package com.ixdedor.peak.mine

import android.graphics.Color
import android.os.Bundle
import com.ixdedor.peak.R
import com.ixdedor.peak.base.fragment.BaseFragment
import com.ixdedor.peak.databinding.FragmentMineBinding
import com.ixdedor.peak.utils.UnitSettings
import top.lormeren.utils.ActivityUtils
import top.lormeren.utils.StatusBarUtils
import top.lormeren.utils.setDebouncedClickListener

class MineFragment : BaseFragment<FragmentMineBinding>() {

    override fun createBinding(): FragmentMineBinding {
        return FragmentMineBinding.inflate(layoutInflater)
    }

    /**
     * Each tap saves the factor first, then repaints from that same literal, so the highlight
     * matches what was stored.
     */
    private fun bindClickListeners() {
        binding.unitsMetre.setDebouncedClickListener {
            UnitSettings.setAltitudeFactor(1f)
            setLengthUnit(1f)
        }
        binding.unitsFoot.setDebouncedClickListener {
            // 3.2808 feet per metre.
            UnitSettings.setAltitudeFactor(3.2808f)
            setLengthUnit(3.2808f)
        }
        binding.unitsFloat.setDebouncedClickListener {
            UnitSettings.setCoordinateSystemEnabled(true)
            setBooleanUnit(true)
        }
        binding.unitsDo.setDebouncedClickListener {
            UnitSettings.setCoordinateSystemEnabled(false)
            setBooleanUnit(false)
        }
        binding.unitsKpa.setDebouncedClickListener {
            // Pressure factors are per millibar: 1013.25 mbar × 0.1 = 101.325 kPa, × 0.00098692 ≈
            // 1 atm, × 0.7500617 ≈ 760 mmHg.
            UnitSettings.setPressureFactor(0.1f)
            setPressureUnit(0.1f)
        }
        binding.unitsMbar.setDebouncedClickListener {
            UnitSettings.setPressureFactor(1f)
            setPressureUnit(1f)
        }
        binding.unitsAtm.setDebouncedClickListener {
            UnitSettings.setPressureFactor(0.00098692f)
            setPressureUnit(0.00098692f)
        }
        binding.unitsMmHg.setDebouncedClickListener {
            UnitSettings.setPressureFactor(0.7500617f)
            setPressureUnit(0.7500617f)
        }
        binding.itemAboutUs.setDebouncedClickListener {
            ActivityUtils.startActivity(activity, AboutActivity::class.java)
        }
    }

    private fun adjustTopHeight() {
        hostContext?.let {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(it)
            binding.statusBarCoverView.layoutParams.height = statusBarHeight
        }
    }

    /**
     * Any factor other than exactly 1 highlights the foot button.
     */
    private fun setLengthUnit(units: Float) {
        val isMetre = units == 1f
        binding.unitsMetre.setBackgroundResource(
            if (isMetre) R.drawable.shape_main_color_left else R.drawable.shape_mine_bg_left
        )
        binding.unitsMetre.setTextColor(
            if (isMetre) Color.WHITE else Color.BLACK
        )

        binding.unitsFoot.setBackgroundResource(
            if (isMetre) R.drawable.shape_mine_bg_right else R.drawable.shape_main_color_right
        )
        binding.unitsFoot.setTextColor(
            if (isMetre) Color.BLACK else Color.WHITE
        )
    }

    private fun setBooleanUnit(isFloat: Boolean) {
        binding.unitsFloat.setBackgroundResource(
            if (isFloat) R.drawable.shape_main_color_left else R.drawable.shape_mine_bg_left
        )
        binding.unitsFloat.setTextColor(
            if (isFloat) Color.WHITE else Color.BLACK
        )

        binding.unitsDo.setBackgroundResource(
            if (isFloat) R.drawable.shape_mine_bg_right else R.drawable.shape_main_color_right
        )
        binding.unitsDo.setTextColor(
            if (isFloat) Color.BLACK else Color.WHITE
        )
    }

    /**
     * Exact float equality works only while these literals match the ones saved in
     * bindClickListeners; a different value highlights no button. The end buttons use left or
     * right shapes and the middle ones use plain colours, so they read as one segmented row.
     */
    private fun setPressureUnit(units: Float) {
        // KPa
        binding.unitsKpa.setBackgroundResource(
           if(units == 0.1f)R.drawable.shape_main_color_left else R.drawable.shape_mine_bg_left
        )
        binding.unitsKpa.setTextColor(
            if(units == 0.1f) Color.WHITE else Color.BLACK
        )

        // mbar
        binding.unitsMbar.setBackgroundResource(
            if(units == 1f)R.color.main_color else R.color.mine_bg
        )
        binding.unitsMbar.setTextColor(
            if(units == 1f) Color.WHITE else Color.BLACK
        )

        // atm
        binding.unitsAtm.setBackgroundResource(
            if(units == 0.00098692f)R.color.main_color else R.color.mine_bg
        )
        binding.unitsAtm.setTextColor(
            if(units == 0.00098692f) Color.WHITE else Color.BLACK
        )

        // mmHg
        binding.unitsMmHg.setBackgroundResource(
            if(units == 0.7500617f)R.drawable.shape_main_color_right else R.drawable.shape_mine_bg_right
        )
        binding.unitsMmHg.setTextColor(
            if(units == 0.7500617f) Color.WHITE else Color.BLACK
        )
    }

    /**
     * Repaints every selector from the saved settings so the screen opens on the current choices.
     */
    private fun refreshUnits() {
        val unitSettings = UnitSettings
        setLengthUnit(unitSettings.getAltitudeUnit().units)
        setBooleanUnit(unitSettings.isCoordinateSystemEnabled())
        setPressureUnit(unitSettings.getPressureUnit().units)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        adjustTopHeight()
        refreshUnits()
        bindClickListeners()
    }
}
