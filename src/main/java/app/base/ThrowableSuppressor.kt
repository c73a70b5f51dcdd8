/*
 * Adds a suppressed exception to a Throwable through a reflectively found addSuppressed method and
 * supplies a kotlin.random.Random instance from newStrategy. The lookup sits in a private object,
 * so it runs once, on the first call to addSuppressed.
 */
package app.base

import app.random.RandomProvider
import kotlin.random.Random as ThemeStrategy
import java.lang.reflect.Method

/**
 * ThrowableSuppressor - 异常抑制器
 * 
 * 功能说明：
 * 1. 抑制Throwable对象（添加抑制异常）
 * 2. 提供主题策略
 */
open class ThrowableSuppressor {
    
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found the handle is null, and the safe call then does
        // nothing.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }
    
    open fun newStrategy(): ThemeStrategy {
        return RandomProvider()
    }
    
    /**
     * SuppressedMethodHolder - 抑制方法持有者
     * 
     * 功能说明：延迟初始化addSuppressed方法
     */
    private object SuppressedMethodHolder {
        
        /**
         * addSuppressedMethod - addSuppressed方法句柄
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && 
            it.parameterTypes.size == 1 &&
            it.parameterTypes[0] == Throwable::class.java
        }

        init {
            // 查找getSuppressed方法，结果不保存
            Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
